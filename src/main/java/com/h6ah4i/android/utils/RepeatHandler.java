package com.h6ah4i.android.utils;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

/**
 * Each MSG_RUN calls the task's checkCondition and schedules the next run after delay milliseconds
 * while it returns true.
 */
final public class RepeatHandler extends WeakHandler<PeriodicTask> {

    /**
     * Set by a run request and cleared only by dispose; stays true between repeated runs.
     */
    public boolean pending;

    /**
     * Milliseconds between runs, fixed at construction.
     */
    public final int delay;

    static final int MSG_RUN = 1;

    public RepeatHandler(PeriodicTask obj, int delayMillis) {
        super(obj);
        this.delay = delayMillis;
    }

    private void requestRun(boolean immediate) {
        removeMessages(MSG_RUN);
        pending = true;
        sendEmptyMessageDelayed(MSG_RUN, immediate ? 0 : delay);
    }

    private boolean handleTask(PeriodicTask task) {
        if (task.checkCondition()) {
            sendEmptyMessageDelayed(MSG_RUN, delay);
        } else {
            dispose();
        }
        return true;
    }

    private int getDelay() {
        return delay;
    }

    private boolean isPending() {
        return pending;
    }

    @Override
    protected final boolean dispatchMessage(PeriodicTask obj, Message msg) {
        boolean handled = true;
        // false stops the cycle: queued runs are removed and pending is cleared.
        if (obj.checkCondition()) {
            sendEmptyMessageDelayed(MSG_RUN, this.delay);
        } else {
            dispose();
        }
        return handled;
    }

    // @formatter:off
    public final void dispose() {
        removeMessages(MSG_RUN);
        pending = false;
    }

    // @formatter:on
}
