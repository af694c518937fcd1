package com.h6ah4i.android.audio.utils;

/**
 * Filter kinds a FilterParams names. The native side numbers them from 0, so each is one more than
 * its native index (see BiquadFilter.init).
 */
final class FilterType {
    /** Butterworth low-pass biquad. */
    static final int BIQUAD_BW_LPF = 1;

    private FilterType() {
    }
}
