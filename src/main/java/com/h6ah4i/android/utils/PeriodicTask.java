/*
 * Base class for work repeated through a RepeatHandler. start and requestRun post MSG_RUN, and the
 * handler calls checkCondition on each message and posts again after periodMs for as long as it
 * returns true. stop and cancel remove the pending message and clear the running flag.
 */
package com.h6ah4i.android.utils;

public abstract class PeriodicTask {

    public RepeatHandler schedule;

    public PeriodicTask(int delayMillis) {
        schedule = new RepeatHandler(this, delayMillis);
    }

    // @formatter:off
    private int getDelay() {
        return schedule.periodMs;
    }

    private boolean isPending() {
        return schedule.running;
    }

    // @formatter:on
    protected abstract boolean checkCondition();
    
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

    public final void start() {
        requestRunNow();
    }

    public final void stop() {
        cancel();
    }

    /**
     * Version that can be override.
     * 
     * @param immediate
     */
    protected void postRun(boolean immediate) {
        RepeatHandler schedule = this.schedule;
        
        // Removing the pending run before sending means repeated requests never leave more than
        // one MSG_RUN queued.
        schedule.removeMessages(RepeatHandler.MSG_RUN);
        schedule.running = true;
        // An immediate run is posted with zero delay; otherwise it waits one period.
        schedule.sendEmptyMessageDelayed(RepeatHandler.MSG_RUN, immediate ? 0 : schedule.periodMs);
    }

    synchronized final public void cancel() {
        schedule.dispose();
    }
}
