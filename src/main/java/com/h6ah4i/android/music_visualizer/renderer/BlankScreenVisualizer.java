/*
 * Renderer that draws nothing, registered as VisualizerType.BlankScreen with 0 where
 * BeatDetectionVisualizer passes 2. Every frame hook is empty except onResize, and initRenderer
 * only calls the parent.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;

public class BlankScreenVisualizer extends NamedRenderer {
    protected static final String TAG = BlankScreenVisualizer.class.getSimpleName();

    public BlankScreenVisualizer(
            BundleWrapper wrapper
    ) {
        super(wrapper, VisualizerType.BlankScreen, 0);
    }

    @Override
    public final void attach(VisualizerFrameState frameState) {
        // does nothing
    }

    @Override
    public final void onAttach(VisualizerFrameState frameState) {
        // does nothing
    }

    @Override
    public final void initRenderer(SharedRenderer sharedRenderer) {
        super.initRenderer(sharedRenderer);
    }

    @Override
    public final void onDetach(VisualizerFrameState frameState) {
        // does nothing
    }

    @Override
    public final void onRender(VisualizerFrameState frameState) {
        // does nothing
    }

    @Override
    public final void onResize(VisualizerFrameState frameState) {
        // The only work done: screenBuffer is begun, its viewport bound, then ended with nothing
        // drawn in between.
        frameState.screenBuffer.begin().resetViewport().end();
    }
}
