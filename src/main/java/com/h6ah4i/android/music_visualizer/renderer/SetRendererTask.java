/*
 * Runnable that hands the given VisualizerRenderer to the owner's renderer through setRenderer;
 * any Exception, including a NullPointerException when the owner's renderer is null, is logged as
 * setVisualizerRenderer() and swallowed.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.util.Log;

final class SetRendererTask implements Runnable{

    final VisualizerCapture owner;
    private final VisualizerRenderer renderer;


    SetRendererTask(VisualizerCapture owner, VisualizerRenderer renderer) {
        this.owner = owner;
        this.renderer = renderer;
    }
    @Override
    public final void run() {
        try {
            this.owner.renderer.setRenderer(renderer);
        } catch(Exception e) {

            Log.e(VisualizerCapture.TAG, "setVisualizerRenderer()", e);
        }
    }
}
