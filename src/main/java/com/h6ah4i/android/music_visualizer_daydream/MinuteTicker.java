/*
 * Drives TimeListener callbacks from a self-reposting MinuteTickTask on a Handler bound to the
 * looper of the thread that builds this object. The running flag, set only after the task has
 * first run, gates cancel.
 */
package com.h6ah4i.android.music_visualizer_daydream;

import android.os.Handler;

public final class MinuteTicker {
    private static final long SECOND_MS = 1000;
    Handler handler;
    TimeListener listener;
    Runnable tickTask;
    boolean running;

    public MinuteTicker(TimeListener listener) {
        this.listener = listener;
        handler = new Handler();
        tickTask = new MinuteTickTask(this);
    }

    /**
     * The delay always falls between 501 and 1500 ms.
     */
    private void scheduleNext(long millis) {
        // fire 500 ms past the next full second
        long nextTick = (millis / SECOND_MS) * SECOND_MS + SECOND_MS + (SECOND_MS / 2);
        handler.postDelayed(tickTask, nextTick - millis);
    }

    public final void cancel() {
        if (running) {
            handler.removeCallbacks(tickTask);
            running = false;
        }
    }

    private void runNow() {
        if (!running) {
            tickTask.run();
            running = true;
        }
    }

    private void release() {
        cancel();
        handler = null;
        listener = null;
        tickTask = null;
    }
}
