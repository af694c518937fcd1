/*
 * Plain settings read by the randomizers: candidate mode names, a base interval in milliseconds
 * (default 10000) and a percent variance (default 0). TimedRandomizer reads the public fields
 * directly.
 */
package com.h6ah4i.android.audiovisualizer.randomizer;

public final class RandomizerConfig {
    public String[] values;
    public int interval = 10000;
    public int variance = 0;

    private void setInterval(int interval) {
        this.interval = interval;
    }

    private void setValues(String[] values) {
        this.values = values;
    }

    private String[] getValues() {
        return this.values;
    }

    private int getInterval() {
        return this.interval;
    }

    private void setVariance(int variance) {
        this.variance = variance;
    }

    private int getVariance() {
        return this.variance;
    }
}
