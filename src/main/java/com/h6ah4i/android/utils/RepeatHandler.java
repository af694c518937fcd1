package com.h6ah4i.android.utils;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

/**
 * Each MSG_RUN calls the task's checkCondition and schedules the next run after periodMs milliseconds
 * while it returns true.
 */
final public class RepeatHandler extends WeakHandler<PeriodicTask> {

    /**
     * Set by a run request and cleared only by dispose; stays true between repeated runs.
     */
    public boolean running;

    /**
     * Milliseconds between runs, fixed at construction.
     */
    public final int periodMs;

    static final int MSG_RUN = 1;

    public RepeatHandler(PeriodicTask obj, int delayMillis) {
        super(obj);
        this.periodMs = delayMillis;
    }

    private void requestRun(boolean immediate) {
        removeMessages(MSG_RUN);
        running = true;
        sendEmptyMessageDelayed(MSG_RUN, immediate ? 0 : periodMs);
    }

    private boolean handleTask(PeriodicTask task) {
        if (task.checkCondition()) {
            sendEmptyMessageDelayed(MSG_RUN, periodMs);
        } else {
            dispose();
        }
        return true;
    }

    private int getDelay() {
        return periodMs;
    }

    private boolean isPending() {
        return running;
    }

    @Override
    protected final boolean dispatchMessage(PeriodicTask obj, Message msg) {
        boolean handled = true;
        // false stops the cycle: queued runs are removed and running is cleared.
        if (obj.checkCondition()) {
            sendEmptyMessageDelayed(MSG_RUN, this.periodMs);
        } else {
            dispose();
        }
        return handled;
    }

    // @formatter:off
    public final void dispose() {
        removeMessages(MSG_RUN);
        running = false;
    }

    // @formatter:on
}
