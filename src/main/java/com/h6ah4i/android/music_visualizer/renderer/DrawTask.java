/*
 * Runnable that calls release2() on the owner's renderer, and does nothing while that renderer
 * field is null.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final  class DrawTask implements Runnable {
    final VisualizerCapture owner;
    DrawTask(VisualizerCapture owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.renderer != null){
            owner.renderer.release2();
        }
    }
}
