/*
 * Pooled record that pairs a candidate pattern with its threshold-normalized score.
 */
package com.h6ah4i.android.gesture;

final class PatternMatch {
    public GesturePattern pattern;
    public float score;

    public PatternMatch() {
        pattern = null;
        score = 0;
    }
}
