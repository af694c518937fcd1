/*
 * Runnable that calls release() on the owner's renderer, and does nothing while that renderer
 * field is null.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final  class DisposeTask implements Runnable {

    final VisualizerCapture owner ;

    DisposeTask(VisualizerCapture owner){
        this.owner = owner;
    }
    @Override
    public final void run() {
        if (owner.renderer != null) {
            owner.renderer.release();
        }

    }
}
