/*
 * Runnable that calls prepare() on the owner's renderer when one is set; any Exception is logged
 * under VisualizerCapture.TAG and swallowed, so it does not reach the thread running the task.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.util.Log;

final  class InitTask implements Runnable {

    final VisualizerCapture owner;

    InitTask(VisualizerCapture owner) {

        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            if (owner.renderer != null) {
                owner.renderer.prepare();
            }
        } catch (Exception e) {
            Log.e(VisualizerCapture.TAG, e.toString());
        }

    }
}
