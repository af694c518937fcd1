package com.mideria.morpher;

/**
 * Writes path segments into a flat array of control points: a start point takes two values and
 * each segment six (a cubic's two handles and its end). Each call returns the index after what it
 * wrote, so calls nest.
 */
public final class CurveWriter {
    private CurveWriter() {
    }

    public static int moveTo(float[] points, int index, float x, float y) {
        points[index] = x;
        points[index + 1] = y;
        return index + 2;
    }

    public static int cubicTo(float[] points, int index,
                              float x1, float y1, float x2, float y2, float x, float y) {
        points[index] = x1;
        points[index + 1] = y1;
        points[index + 2] = x2;
        points[index + 3] = y2;
        points[index + 4] = x;
        points[index + 5] = y;
        return index + 6;
    }

    /** A straight line written as a cubic whose handles sit on its two ends. */
    public static int lineTo(float[] points, int index, float x, float y) {
        return cubicTo(points, index, points[index - 2], points[index - 1], x, y, x, y);
    }
}
