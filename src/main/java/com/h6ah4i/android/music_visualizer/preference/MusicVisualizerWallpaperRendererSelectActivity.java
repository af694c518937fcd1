/*
 * Opens a screen that hosts a RendererSelectFragment in the trampoline layout's container. The
 * fragment is added under the tag "content" only when savedInstanceState is null. On recreation
 * the fragment manager restores the existing fragment, and a second add would duplicate it.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.resources4.LayoutResources;
import com.h6ah4i.android.resources4.ViewIds;

public class MusicVisualizerWallpaperRendererSelectActivity extends FragmentActivity {
    private static final String FRAGMENT_TAG = "content";

    public MusicVisualizerWallpaperRendererSelectActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.appwidget_config_trampoline);

        if (savedInstanceState == null) {
            RendererSelectFragment fragment = new RendererSelectFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(ViewIds.container, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
