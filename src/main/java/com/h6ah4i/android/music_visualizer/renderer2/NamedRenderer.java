package com.h6ah4i.android.music_visualizer.renderer2;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.VisualizerRendererBase;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

/**
 * The renderer's name is the enum constant's name(), the same string RendererFactory passes to
 * VisualizerType.valueOf.
 */
public class NamedRenderer extends VisualizerRendererBase {
    public NamedRenderer(BundleWrapper engine, VisualizerType renderer
            , int minimumLoadingTime) {
        super(engine, renderer.name(), minimumLoadingTime);
    }
}
