package com.h6ah4i.android.audio.utils;

/**
 * Filter types for FilterParams. They count from 1; the filters hand type - 1 to their native
 * implementation.
 */
public final class FilterType {
    /**
     * Butterworth low-pass biquad.
     */
    public static final int BIQUAD_BW_LPF = 1;

    private FilterType() {
    }
}
