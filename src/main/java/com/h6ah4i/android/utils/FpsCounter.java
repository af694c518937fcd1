/*
 * Measures frame rate from the times between recordTick calls, keeping the last 60 intervals in a
 * ring buffer with a running sum so getFps takes constant time. reset clears the buffer and
 * forgets the last tick time. recordTick, getFps and reset all synchronize on the counter.
 */
package com.h6ah4i.android.utils;

public final class FpsCounter {
    private long[] intervals;
    private long lastTime;
    private long totalInterval;
    private int sampleCount;
    private int index;

    // ----------------------------------------------------
    // Constructor methods

    private FpsCounter() {
        intervals = new long[60];
        lastTime = -1;
        totalInterval = 0;
        sampleCount = 0;
        index = 0;
    }

    public FpsCounter(byte unused) {
        this();
    }

    // ----------------------------------------------------
    // Public methods

    public final synchronized void recordTick() {
        long now = System.currentTimeMillis();

        // The first tick after construction or reset only records its time, because there is no
        // earlier tick to measure from.
        if (lastTime > 0) {
            // Subtracting the slot's old value before overwriting it keeps totalInterval equal to
            // the sum of the stored intervals; slots not yet filled hold zero.
            totalInterval -= intervals[index];
            intervals[index] = now - lastTime;
            totalInterval += intervals[index];

            index = (index + 1 < intervals.length) ? (index + 1) : 0;

            if (sampleCount < intervals.length)
                sampleCount++;
        }

        lastTime = now;
    }

    public final synchronized float getFps() {
        // Reports 0 until more than 6 samples exist (60 / 10). Example: 30 intervals summing to
        // 500 ms give 1000 * 30 / 500 = 60 fps.
        final float fps = (sampleCount > (intervals.length / 10) && totalInterval > 0) ?
                (1000.0f * sampleCount / totalInterval) : 0;
        return fps;
    }

    public final synchronized void reset() {
        lastTime = -1;
        totalInterval = 0;
        sampleCount = 0;
        index = 0;
        for (int i = 0; i < intervals.length; i++)
            intervals[i] = 0;
    }
}
