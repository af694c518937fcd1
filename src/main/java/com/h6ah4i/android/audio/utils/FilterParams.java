package com.h6ah4i.android.audio.utils;

public final class FilterParams {
    /**
     * Package-private, so only this package reads them; TrapezoidalStateVariableFilter passes type
     * minus 1 to native code.
     */
    int type;
    double frequency;
    double bandwidth;
    double gain;
    double q;

    public FilterParams() {
    }

    /**
     * @param type filter type
     * @param freq frequency
     * @param bw   bandwidth
     * @param q    q
     */
    public FilterParams(int type, double freq, double bw, double q) {
        this.type = type;
        this.frequency = freq;
        this.bandwidth = bw;
        // gain is always 0 when this constructor is used.
        this.gain = 0;
        this.q = q;
    }
}
