/*
 * Widget provider that passes its own class to the shared base constructor.
 */
package com.h6ah4i.android.music_visualizer.widget;

public class MusicVisualizerAppWidget4x1Provider extends PlayerControlProviderBase {

    public MusicVisualizerAppWidget4x1Provider() {
        super(MusicVisualizerAppWidget4x1Provider.class);
    }

}
