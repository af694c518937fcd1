/*
 * Renderer mode that draws nothing. It registers under ModeNames.NULL_NAME, passing 0 as the third
 * base-constructor argument. Every frame callback is an empty final override, so attaching,
 * detaching, resizing and rendering do no work here. Only initRenderer does anything, by
 * delegating to the base class.
 */
package com.h6ah4i.android.audiovisualizer.modes;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.VisualizerRendererBase;

public class NullMode extends VisualizerRendererBase {
    protected static final String TAG = NullMode.class.getSimpleName();

    public NullMode(BundleWrapper bundle) {
        super(bundle, ModeNames.NULL_NAME, 0);
    }

    @Override
    public final void initRenderer(SharedRenderer vis) {
        super.initRenderer(vis);
    }

    @Override
    public final void onAttach(VisualizerFrameState frame) {
    }

    @Override
    public final void onDetach(VisualizerFrameState frame) {
    }

    @Override
    public final void onResize(VisualizerFrameState frame) {
    }

    @Override
    public final void onRender(VisualizerFrameState frame) {
    }

    /**
     * Overridden as empty, so whatever the base attach does is skipped for this mode.
     */
    @Override
    public final void attach(VisualizerFrameState frame) {
    }
}
