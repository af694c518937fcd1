/*
 * Runs a repeating task through a Handler bound to the creating thread's Looper. schedule posts
 * one shared DelayedProcessRunnable, which calls tick every delay milliseconds until tick returns
 * false or stop is called. start, startImmediately and stop synchronize on this object, as does
 * each run of that runnable, so the stopped flag they share is read and written under one lock.
 */
package com.h6ah4i.android.utils;

import android.os.Handler;

public abstract class DelayedProcessBase {

    final Handler handler;
    public final int delay;
    private final Runnable runnable;

    boolean stopped;

    protected abstract boolean tick();

    public DelayedProcessBase(int interval) {
        this.handler = new Handler();
        this.runnable = new DelayedProcessRunnable(this);
        this.delay = interval;
        // Starts stopped, so nothing ticks until start or startImmediately is called.
        this.stopped = true;
    }

    protected void schedule(boolean immediate) {
        this.stopped = false;
        // Removing any pending post first keeps a single callback queued, so repeated start calls
        // restart the wait instead of adding extra ticks.
        this.handler.removeCallbacks(this.runnable);
        this.handler.postDelayed(this.runnable, immediate ? 0 : this.delay);
    }

    synchronized public void start() {
        schedule(false);
    }

    public final synchronized void startImmediately() {
        schedule(true);
    }

    public final synchronized void stop() {
        this.stopped = true;
        this.handler.removeCallbacks(this.runnable);
    }
}
