package com.h6ah4i.android.utils;

/**
 * Runs checkCondition through a RepeatHandler every delay milliseconds for as long as it returns
 * true.
 */
public abstract class PeriodicTask {

    public RepeatHandler handler;

    public PeriodicTask(int delayMillis) {
        handler = new RepeatHandler(this, delayMillis);
    }

    // @formatter:off
    private int getDelay() {
        return handler.delay;
    }

    private boolean isPending() {
        return handler.pending;
    }

    // @formatter:on
    public abstract boolean checkCondition();
    
    /**
     * Version that can be override.
     * 
     * @param immediate
     */
    synchronized public void requestRun(boolean immediate) {
        postRun(immediate);
    }

    synchronized final public void requestRunNow() {
        postRun(true);
    }

    /**
     * Version that can be override.
     * 
     * @param immediate
     */
    protected void postRun(boolean immediate) {
        RepeatHandler handler = this.handler;
        
        // Dropping any queued run first leaves exactly one pending message however often a run is
        // requested.
        handler.removeMessages(RepeatHandler.MSG_RUN);
        handler.pending = true;
        // immediate posts with zero delay; otherwise the first run waits one period.
        handler.sendEmptyMessageDelayed(RepeatHandler.MSG_RUN, immediate ? 0 : handler.delay);
    }

    /**
     * Only queued runs are removed; a later requestRun restarts the cycle.
     */
    synchronized final public void cancel() {
        handler.dispose();
    }
}
