/*
 * Drives DelayedProcess and PeriodicTask on Robolectric's main looper, moving its clock forward
 * with idleMainLooper instead of waiting in real time. Counter counts runDelayed calls to show
 * that a delayed run happens once, only after its delay, and not at all if stopped first. The
 * periodic test counts checkCondition calls and then reads the task's schedule.running flag after
 * the condition has turned false.
 */
package com.h6ah4i.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The timers behind auto-hiding overlays and delayed refreshes: periodic runs and one-shot delays. */
@RunWith(RobolectricTestRunner.class)
public class DelayedProcessTest {
    /**
     * A DelayedProcess whose body only counts how often it ran.
     */
    static final class Counter extends DelayedProcess {
        int runs;

        Counter(int delayMs) {
            super(delayMs);
        }

        @Override
        protected void runDelayed() {
            runs++;
        }
    }

    @Test
    public void runsOnceAfterTheDelay() {
        final Counter c = new Counter(500);
        c.startImmediately();
        // 400 ms is short of the 500 ms delay, and no run has happened yet even with
        // startImmediately.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(0, c.runs);
        // The clock now passes the delay several times over, yet the count is 1, so the process
        // runs once rather than repeating.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(1, c.runs);
    }

    @Test
    public void stopBeforeTheDelayCancelsTheRun() {
        final Counter c = new Counter(500);
        c.start();
        // Stopping before the clock moves at all removes the pending run.
        c.stop();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0, c.runs);
    }

    @Test
    public void periodicTaskRepeatsWhileItsConditionHolds() {
        final int[] checks = {0};
        final PeriodicTask task = new PeriodicTask(100) {
            @Override
            protected boolean checkCondition() {
                // Returns true on the first two checks (1 < 3, 2 < 3) and false on the third, so
                // the counter ends at 3.
                return ++checks[0] < 3;
            }
        };
        task.start();
        // At a 100 ms period, 1000 ms would allow about ten checks, so stopping at three shows
        // that the false result ends the repetition.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(3, checks[0]);
        assertEquals(false, task.schedule.running);
    }
}
