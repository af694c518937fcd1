package com.h6ah4i.android.music_visualizer.renderer2;

import com.h6ah4i.android.audiovisualizer.VisualizerEngine;
import com.h6ah4i.android.audiovisualizer.VisualizerRendererBase;
import com.h6ah4i.android.music_visualizer.renderer.EffectType;

/**
 * The renderer's name is the enum constant's name(), the same string RendererFactory passes to
 * EffectType.valueOf.
 */
public class NamedRenderer extends VisualizerRendererBase {
    public NamedRenderer(VisualizerEngine engine, EffectType renderer
            , int minimumLoadingTime) {
        super(engine, renderer.name(), minimumLoadingTime);
    }
}
