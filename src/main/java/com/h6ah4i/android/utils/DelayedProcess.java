/*
 * Turns PeriodicTask into a one-shot delay: the delay in milliseconds goes to the superclass, and
 * checkCondition calls runDelayed and then returns false. Runs are requested only through
 * startImmediately and restart, both calling requestRunNow, while requestRun throws
 * IllegalStateException.
 */
package com.h6ah4i.android.utils;

public abstract class DelayedProcess extends PeriodicTask {

    public final int delay;

    public DelayedProcess(int delayMs) {
        super(delayMs);
        this.delay = delayMs;
    }

    protected abstract void runDelayed();

    /**
     * Runs runDelayed once, delay milliseconds from now; a run already queued is dropped.
     */
    public final void startImmediately() {
        requestRunNow();
    }

    public final void restart() {
        requestRunNow();
    }

    @Override
    public final void requestRun(boolean immediate) {
        throw new IllegalStateException("You can't use this method of DelayedProcess.");
    }

    @Override
    protected final void postRun(boolean balanced) {
        super.postRun(false);
    }

    @Override
    protected final boolean checkCondition() {
        runDelayed();
        return false;
    }
}
