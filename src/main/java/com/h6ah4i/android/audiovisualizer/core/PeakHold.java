/*
 * Tracks a held value from integer inputs using wall-clock time. peakHold raises peak to any new
 * input at or above it. While the same input repeats, it adds the milliseconds elapsed since the
 * previous call to peak.
 */
package com.h6ah4i.android.audiovisualizer.core;

public final class PeakHold {
    public int lastInput = 0;
    public int peak = 0;
    public long lastTimeMs = 0;

    public PeakHold() {
    }

    private int getLastInput() {
        return lastInput;
    }

    private int peakHold(int input) {
        long currentTime = System.currentTimeMillis();
        long diff = 0;
        if (lastTimeMs == 0)
            lastTimeMs = currentTime;

        diff = currentTime - lastTimeMs;
        // A clock that does not advance or goes backwards still counts as 1 ms. On the very first
        // call diff is 0 and becomes 1, so an input of 0 yields peak 1.
        if (diff <= 0)
            diff = 1;

        // A changed input below peak leaves peak unchanged but still becomes lastInput.
        if (input == lastInput)
            peak += (int) diff;
        else if (peak <= input)
            peak = input;

        lastInput = input;
        lastTimeMs = currentTime;

        return peak;
    }

    private int getPeak() {
        return peak;
    }

    private void reset() {
        peak = 0;
        lastInput = 0;
        lastTimeMs = 0;
    }
}
