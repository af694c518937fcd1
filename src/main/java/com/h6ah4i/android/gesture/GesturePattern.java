/*
 * Immutable gesture template: a parsed code sequence scored against the newest codes of the
 * recognizer's compressed buffer, normalized by the template's own self-alignment score.
 */
package com.h6ah4i.android.gesture;

import com.h6ah4i.android.buffer.IndexBuffer;

final class GesturePattern {
    /**
     * One matcher, with its mutable score matrix, is shared by every pattern.
     */
    private static final SequenceMatcher matcher = new SequenceMatcher();

    public final int gestureType;
    public final int[] codes;
    public final int maxScore;
    public final float threshold;
    public final int priority;

    public GesturePattern(int gestureType, String patternStr, float threshold, int priority) {
        super();
        this.gestureType = gestureType;
        this.codes = (patternStr == null) ? null : GestureUtils.parseCodes(patternStr);
        // The self-alignment score is the normalizer; for "4L" it is 28, the score of one
        // identical cell.
        this.maxScore = (patternStr == null) ? -1 : matcher.score(codes);
        this.threshold = threshold;
        this.priority = priority;
    }

    public final float match(IndexBuffer input) {
        // A match needs more input codes than 60% of the pattern length; an 8-code circle needs at
        // least 5.
        if (input.index <= codes.length * 0.60f) {
            return -1.0f;
        }

        // Only the newest codes are compared: an 8-code pattern gets a window of (int)(1 + 10) =
        // 11 codes, or every code when fewer are present.
        final int window = (int)(1.0f + codes.length * 1.25f);
        final int start = (int)(input.index - ((window <= input.index) ? window : input.index));
        return matcher.alignScore(codes, input.values, start, input.index - start) / (float)maxScore;
    }
}
