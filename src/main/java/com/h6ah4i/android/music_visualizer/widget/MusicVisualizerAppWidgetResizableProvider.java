/*
 * Widget provider that passes its own class to the shared base constructor.
 */
package com.h6ah4i.android.music_visualizer.widget;

public class MusicVisualizerAppWidgetResizableProvider extends PlayerControlProviderBase {

    public MusicVisualizerAppWidgetResizableProvider() {
        super(MusicVisualizerAppWidgetResizableProvider.class);
    }

}
