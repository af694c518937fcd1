/*
 * Computes a local alignment score between two code sequences by dynamic programming. cellScore
 * rewards matching direction and length. alignScore fills a reusable matrix in which each cell
 * takes the best of a diagonal match or a gap step, floored at zero, and returns the largest cell
 * reached. GesturePattern uses score for its normalizer and alignScore against live input.
 */
package com.h6ah4i.android.gesture;

public final class SequenceMatcher {
    private static String TAG = SequenceMatcher.class.getSimpleName();
    private static final String[] SPACES = { "     ", "    ", "   ", "  ", " " };
    private final int maxSeqLength;
    private final int maxWindow;
    /**
     * Row 0 and column 0 are never written and stay zero, which lets an alignment start anywhere.
     */
    private final int[][] scoreMatrix;

    public SequenceMatcher() {
        super();

        maxSeqLength = GestureConstants.MAX_POINT_LENGTH;
        maxWindow = GestureConstants.MAX_POINT_LENGTH;
        scoreMatrix = new int[1 + maxSeqLength][1 + maxWindow];
    }

    private static final int cellScore(int codeA, int codeB) {
        final int dir = ((codeA & GestureConstants.SLOPE_DIR_MASK) >> GestureConstants.SLOPE_DIR_SHIFT)
                - ((codeB & GestureConstants.SLOPE_DIR_MASK) >> GestureConstants.SLOPE_DIR_SHIFT);
        final int len = ((codeA & GestureConstants.SLOPE_LEN_MASK) >> GestureConstants.SLOPE_LEN_SHIFT)
                - ((codeB & GestureConstants.SLOPE_LEN_MASK) >> GestureConstants.SLOPE_LEN_SHIFT);
        // Identical codes score 4 * 7 = 28, and one length step apart scores 3 * 7 = 21. Directions
        // d steps apart around the circle (0 to 4) give a factor of 7 - 2d, which turns negative
        // at d = 4.
        final int diffScore = 4 - ((len < 0) ? -len : len);
        final int absDir = (dir < 0) ? -dir : dir;

        // Direction distance wraps around the circle: U (0) against UL (7) gives absDir 7, which
        // becomes 1 step and a factor of 5.
        return diffScore * (7 - 2 * ((absDir > 4) ? (8 - absDir) : absDir));
    }

    public final int score(int[] codes) {
        return alignScore(codes, codes, 0, codes.length);
    }

    /**
     * Requires codesA to have at most 48 codes, count to be at most 48, and codesBStart + count to
     * stay inside codesB. The matrix is overwritten only up to the current sizes, so the results
     * of an earlier call cannot leak into a later one.
     */
    public final int alignScore(int[] codesA, int[] codesB, int codesBStart, int count) {
        final int maxSeqLength = this.maxSeqLength;
        final int maxWindow = this.maxWindow;
        final int len1 = codesA.length;
        final int[][] scoreMatrix = this.scoreMatrix;

        if (len1 > maxSeqLength || count > maxWindow) {
            throw new IllegalArgumentException();
        }

        int maxScore = 0;

        // Penalty for skipping a code on either side, offset by half the score of the neighbouring
        // cell.
        final int scoreGap = 8;

        for (int i = 1; i <= len1; ++i) {
            for (int j = 1; j <= count; ++j) {
                final int diffScore = cellScore(codesA[i - 1], codesB[codesBStart + j - 1]);

                final int scorex = scoreMatrix[i - 1][j - 1] + diffScore;

                int scorey;
                // Gaps are allowed only when the current cell is a positive match, so a mismatch
                // can continue only along the diagonal.
                if (diffScore <= 0) {
                    scorey = -1;
                } else {
                    scorey = scoreMatrix[i - 1][j] - scoreGap
                             + ((i > 1) ? cellScore(codesA[i - 2], codesB[codesBStart + j - 1]) / 2 : 0);
                }

                int scorez;
                if (diffScore <= 0) {
                    scorez = -1;
                } else {
                    scorez = scoreMatrix[i][j - 1] - scoreGap
                             + ((j > 1) ? cellScore(codesA[i - 1], codesB[codesBStart + j - 2]) / 2 : 0);

                }

                int score = ((scorey > scorez) ? scorey : scorez);

                // Flooring at zero ends a poor run, so a good alignment can restart partway
                // through either sequence.
                if (score < 0) {
                    score = 0;
                }

                if (scorex > score) {
                    score = scorex;
                }

                scoreMatrix[i][j] = score;

                // The best cell anywhere, not the bottom-right corner, is returned, so a partial
                // match of the pattern still scores.
                if (score > maxScore) {
                    maxScore = score;
                }
            }
        }

        return maxScore;
    }
}
