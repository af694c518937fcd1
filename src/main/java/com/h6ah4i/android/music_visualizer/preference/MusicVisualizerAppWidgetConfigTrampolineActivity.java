/*
 * Shows a chooser screen by loading a layout with a container and adding a
 * WidgetConfigChooserFragment to it under the tag "content". The fragment is added only on first
 * creation. After a restart the fragment manager restores the one already there, so adding it
 * again would stack a second copy.
 */
package com.h6ah4i.android.music_visualizer.preference;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.resources4.LayoutResources;
import com.h6ah4i.android.resources4.ViewIds;

public class MusicVisualizerAppWidgetConfigTrampolineActivity extends FragmentActivity {
    private static final String FRAGMENT_TAG = "content";

    public MusicVisualizerAppWidgetConfigTrampolineActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.appwidget_config_trampoline);

        if (savedInstanceState == null) {
            WidgetConfigChooserFragment fragment = new WidgetConfigChooserFragment();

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
