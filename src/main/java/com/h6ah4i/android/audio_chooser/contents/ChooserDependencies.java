/*
 * Bundles what a chooser adapter needs: an ArtworkLoader built over the application's shared
 * BitmapCache, and a fragmentManager taken from d() when the context is a g, otherwise null.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;

import com.h6ah4i.android.audio_chooser.util.ArtworkLoader;
import com.h6ah4i.android.audio_chooser.util.BitmapCache;
import com.h6ah4i.android.music_visualizer.MusicVisualizerApplication;

final public class ChooserDependencies {
    final ArtworkLoader musicLibrary;
    final android.support.v4.app.x fragmentManager;

    public ChooserDependencies(Context context) {
        // The cast requires the application object to be a MusicVisualizerApplication; any other
        // application class throws ClassCastException.
        MusicVisualizerApplication app = (MusicVisualizerApplication) context.getApplicationContext();
        BitmapCache bitmapCache = app.getBitmapCache();
        musicLibrary = new ArtworkLoader(context, bitmapCache);

        if (context instanceof android.support.v4.app.g) {
            fragmentManager = ((android.support.v4.app.g) context).d();
        } else {
            fragmentManager = null;
        }
    }
}
