/*
 * Times repeated start/stop intervals using System.nanoTime or System.currentTimeMillis and keeps
 * the last windowSize durations in a ring buffer with a running total. Each stop stores one sample
 * and, every reportInterval stops, logs the average under the tag in milliseconds, microseconds or
 * nanoseconds. Calls to start and stop must alternate: a startTime of -1 marks the idle state, and
 * an out-of-order call throws IllegalStateException. When useNanos is off, averageNanos converts
 * the millisecond total to nanoseconds.
 */
package com.h6ah4i.android.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

final public class PerformanceTimer {

    private final String tag;

    private final long[] samples;

    private final int windowSize;

    private final int reportInterval;

    private final boolean useNanos;

    private long startTime;

    private int writeIndex;

    private int sampleCount;

    private int stopCount;

    private long totalElapsed;

    private PerformanceTimer(String tag, int windowSize, int reportInterval,
            boolean useNanos) {
        // A null tag falls back to a fixed default name.
        this.tag = tag != null ? tag : "PerformanceMeasureStopwatch";
        // The window size is at least 1, so the samples array is never empty and the modulo in
        // stop never divides by zero.
        this.windowSize = Math.max(1, windowSize);
        this.reportInterval = reportInterval;
        this.useNanos = useNanos;
        this.samples = new long[this.windowSize];
        this.startTime = -1;
    }

    private void start() {
        if (startTime >= 0)
            throw new IllegalStateException("Already started");

        if (useNanos) {
            startTime = System.nanoTime();
        } else {
            startTime = System.currentTimeMillis();
        }
    }

    private void stop() {
        long start = startTime;

        if (startTime < 0)
            throw new IllegalStateException("Stopwatch does not started yet");

        long end;

        if (useNanos) {
            end = System.nanoTime();
        } else {
            end = System.currentTimeMillis();
        }

        // When the end reading is below the start, the duration is computed as end plus the
        // distance from start to Long.MAX_VALUE.
        final long diff = start <= end ? end - start : end
                + (Long.MAX_VALUE - start);

        // The overwritten sample is subtracted before the new one is stored, so totalElapsed stays
        // equal to the sum of the window. With a window of 3 holding 5, 6 and 7 (total 18),
        // storing 8 in place of 5 gives 21.
        totalElapsed -= samples[writeIndex];

        samples[writeIndex] = diff;

        totalElapsed += samples[writeIndex];

        writeIndex = (writeIndex + 1) % samples.length;
        sampleCount = Math.max(sampleCount + 1, samples.length);
        startTime = -1;

        stopCount++;
        // stopCount is at least 1 here, so a reportInterval of 0 or less logs on every stop.
        if (stopCount >= reportInterval) {
            stopCount = 0;

            final long av_nanos = averageNanos();

            // Averages of at least 10,000,000 ns are shown in milliseconds, so 12,345,678 ns
            // prints 12.346. Averages from 1,000 ns up are shown in microseconds, and smaller ones
            // as raw nanoseconds.
            if (av_nanos >= 1000 * 1000 * 10) {
                Log.d(tag, "performance: "
                        + String.format(Locale.ENGLISH, "%.3f",
                                av_nanos * 1e-6) + " [milliseconds]");
            } else if (av_nanos >= 1000) {
                Log.d(tag, "performance: "
                        + String.format(Locale.ENGLISH, "%.3f",
                                av_nanos * 1e-3) + " [microseconds]");
            } else {
                Log.d(tag, "performance: " + av_nanos + " [nanoseconds]");
            }
        }
    }

    private void reset() {
        startTime = -1;
        sampleCount = 0;
        writeIndex = 0;
        totalElapsed = 0;
        // Clearing the samples lets the running total restart from zero. stopCount is left as it
        // is, so the report cadence carries on across resets.
        Arrays.fill(samples, 0);
    }

    private void reportIfDue() {
        stopCount++;
        if (stopCount >= reportInterval) {
            stopCount = 0;

            final long av_nanos = averageNanos();

            if (av_nanos >= 1000 * 1000 * 10) {
                Log.d(tag, "performance: "
                        + String.format(Locale.ENGLISH, "%.3f",
                                av_nanos * 1e-6) + " [milliseconds]");
            } else if (av_nanos >= 1000) {
                Log.d(tag, "performance: "
                        + String.format(Locale.ENGLISH, "%.3f",
                                av_nanos * 1e-3) + " [microseconds]");
            } else {
                Log.d(tag, "performance: " + av_nanos + " [nanoseconds]");
            }
        }
    }

    private long averageNanos() {
        if (sampleCount == 0)
            return 0;

        if (useNanos) {
            // The total is divided by the window length, samples.length. In millisecond mode the
            // division happens before scaling, so the remainder is dropped: a total of 25 ms over
            // a window of 10 gives 2 ms, which becomes 2,000,000 ns.
            return totalElapsed / samples.length;
        } else {
            return (totalElapsed / samples.length) * 1000000;
        }
    }

    private double averageSeconds() {
        if (sampleCount == 0)
            return 0;

        // Scales the nanosecond average to seconds.
        return averageNanos() * 1e-9;
    }
}
