/*
 * Estimates frames per second from the intervals between the last 30 recordFrame calls. The
 * intervals are kept in a ring buffer together with a running sum, so reading the rate costs
 * constant time. Every method is synchronized, so frames can be recorded on one thread while the
 * rate is read on another.
 */
package com.h6ah4i.android.utils;

final public class FrameRateCounter {
    private final static int FRAME_WINDOW = 30;

    private long[] frameTimes = new long[FRAME_WINDOW];
    private long lastFrameTime = -1;
    private long totalTime = 0;
    private int frameCount = 0;
    private int windowIndex = 0;

    private FrameRateCounter() {
    }

    public FrameRateCounter(byte dummy) {
        this();
    }

    public synchronized void recordFrame() {
        final long now = System.currentTimeMillis();
        // The first call after construction or reset only stores its timestamp, because there is
        // no earlier frame to measure from.
        if (lastFrameTime > 0) {
            totalTime -= frameTimes[windowIndex];
            frameTimes[windowIndex] = now - lastFrameTime;
            totalTime += frameTimes[windowIndex];
            windowIndex = ((windowIndex + 1) < frameTimes.length) ? (windowIndex + 1)
                    : 0;
            if (frameCount < frameTimes.length)
                frameCount += 1;
        }

        lastFrameTime = now;
    }

    public synchronized float getFps() {
        final float fps;

        // The rate needs more than 3 intervals (30 / 10). For example, 30 intervals summing to 500
        // ms give 1000 * 30 / 500 = 60 fps.
        if (frameCount > (frameTimes.length / 10) && totalTime > 0) {
            fps = 1000 * frameCount / (float) totalTime;
        } else {
            fps = 0.0f;
        }

        return fps;
    }

    public synchronized void reset() {
        lastFrameTime = -1;
        totalTime = 0;
        frameCount = 0;
        windowIndex = 0;

        for (int i = 0; i < frameTimes.length; i++) {
            frameTimes[i] = 0;
        }
    }
}
