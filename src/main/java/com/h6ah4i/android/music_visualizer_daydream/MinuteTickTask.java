/*
 * Each run reports the current time to the ticker's listener, then reposts itself. For example, at
 * 10200 ms the next run is due 1300 ms later.
 */
package com.h6ah4i.android.music_visualizer_daydream;

final class MinuteTickTask implements Runnable {
    final MinuteTicker owner;

    MinuteTickTask(MinuteTicker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        long millis = System.currentTimeMillis();
        owner.listener.onTimeTick(millis);
        // fire 500 ms past the next full second
        long nextTick = millis / 1000L * 1000L + 1500L;
        owner.handler.postDelayed(owner.tickTask, nextTick - millis);
    }
}
