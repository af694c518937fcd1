/*
 * Builds stroke outlines for the digits 0 to 9 as float arrays and draws them, or a blend between
 * two of them, onto an Android Canvas. The constructor sizes every outline from the height and
 * stroke width and stores one array per digit. Callers look up an outline with glyphPath and a
 * per-digit anchor with anchorFor, then pass two outlines and a progress value to drawMorph or the
 * interpolate methods. Every outline has the same length, PATH_SIZE, so any digit can be blended
 * point by point into any other. The shared Path and Paint are reused on every draw call.
 */
package com.mideria.morpher.glyph;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.mideria.morpher.CurveWriter;
import com.mideria.morpher.Glyph;

/**
 * Accepts ':' as a glyph character, but only digits have stored outlines and anchors; for ':' the
 * lookups return null.
 */
public class DigitGlyph implements Glyph {

    private static final boolean DEBUG = false;
    // Start point followed by four cubic segments of six values each
    private static final int PATH_SIZE = 26;
    /**
     * Index range of the digitAnchors and digitPaths tables; digitValue maps '0' to index 0
     * through '9' to index 9.
     */
    private static final int DIGIT_COUNT = 10;
    // Control point distance used to approximate a quarter circle with a cubic Bezier curve
    private static final float KAPPA = (float) (4.0 * ((Math.sqrt(2.0) - 1.0) / 3.0));
    /**
     * The shared array itself is returned by spacing(), so writes to it change what every caller
     * sees.
     */
    public final float[] origin;
    public final float glyphWidth;
    private final int height;
    private final int strokeWidth;
    private final float[][] digitAnchors;
    private final float[][] digitPaths;
    private final Path path;
    private final Paint strokePaint;
    private final Paint debugPaint;

    public DigitGlyph(int height, int strokeWidth) {
        path = new Path();
        strokePaint = new Paint();
        strokePaint.setColor(Color.argb(255, 255, 255, 255));
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.BUTT);
        // The corner radius uses integer division, so a stroke width of 10 gives 2 and any stroke
        // width below 5 gives 0.
        strokePaint.setPathEffect(new CornerPathEffect(strokeWidth / 5));
        strokePaint.setStrokeWidth(strokeWidth);

        // These fields must be set before any layout helper below runs, because cellWidth,
        // glyphSpan and glyphHeight all read height and strokeWidth.
        this.height = height;
        this.strokeWidth = strokeWidth;
        // With height 100 and strokeWidth 10 this is {60, 100}, a full cell width and height.
        origin = new float[]{cellWidth(), 1f * this.height};
        digitAnchors = new float[DIGIT_COUNT][];
        // Each anchor's x is the glyph span plus one full stroke. With height 100 and stroke 10
        // that is 50 + 10 = 60, the cell width, for every digit except 1.
        digitAnchors[0] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "0"
        // The digit 1 uses half the span, so with height 100 and stroke 10 its anchor x is 25 + 10
        // = 35.
        digitAnchors[1] = new float[]{glyphSpan() / 2f + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "1"
        digitAnchors[2] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "2"
        digitAnchors[3] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "3"
        digitAnchors[4] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "4"
        digitAnchors[5] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "5"
        digitAnchors[6] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "6"
        digitAnchors[7] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "7"
        digitAnchors[8] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "8"
        digitAnchors[9] = new float[]{glyphSpan() + 2f * (this.strokeWidth / 2f), 1f * this.height}; // "9"

        // All outlines are built once here and the same arrays are handed out by glyphPath, so
        // callers share them rather than getting copies.
        digitPaths = new float[DIGIT_COUNT][];
        digitPaths[0] = digit0Path();
        digitPaths[1] = digit1Path();
        digitPaths[2] = digit2Path();
        digitPaths[3] = digit3Path();
        digitPaths[4] = digit4Path();
        digitPaths[5] = digit5Path();
        digitPaths[6] = digit6Path();
        digitPaths[7] = digit7Path();
        digitPaths[8] = digit8Path();
        digitPaths[9] = digit9Path();
        // Half the glyph span, for example 25 when height is 100 and stroke is 10; drawGuides
        // centers its dots on this value.
        glyphWidth = glyphSpan() / 2f;
        debugPaint = null;
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isColon(char c) {
        return c == ':';
    }

    private static int digitValue(char c) {
        return c - '0';
    }

    /**
     * Each digit builder fills one fresh buffer of PATH_SIZE floats.
     */
    private static float[] newPathBuffer() {
        return new float[PATH_SIZE];
    }

    /**
     * Cells are 60 percent as wide as they are tall, so height 100 gives width 60.
     */
    private float cellWidth() {
        return height * 0.6f;
    }

    private float cellHeight() {
        return height * 1f;
    }

    private float leftEdge() {
        return strokeWidth / 2f;
    }

    private float topEdge() {
        return strokeWidth / 2f;
    }

    private float strokeInset() {
        return strokeWidth / 2f;
    }

    /**
     * Drawable width once half a stroke is removed on each side, so the stroke's outer edge stays
     * inside the cell. Width 60 with stroke 10 gives 50.
     */
    private float glyphSpan() {
        return cellWidth() - strokeWidth;
    }

    /**
     * Drawable height inside the cell, for example 100 - 10 = 90.
     */
    private float glyphHeight() {
        return height * 1f - strokeWidth;
    }

    private float rightEdge() {
        return strokeWidth / 2f + glyphSpan();
    }

    private float bottomEdge() {
        return strokeWidth / 2f + glyphHeight();
    }

    private float[] digit0Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit0Width() {
        return glyphSpan();
    }

    /**
     * Draws an oval as four quarter-curves that run from the left middle over the top, down the
     * right, along the bottom and back to the start. The handles are 3/4 of the half width and 1/2
     * of the half height, for example 18.75 and 22.5 when the span is 50 and the glyph height is
     * 90.
     */
    private float[] digit0Path() {
        float w = glyphSpan();
        float halfHeight = glyphHeight() / 2f;
        float halfWidth = w / 2f;
        float handleX = halfWidth / 2f + halfWidth / 4f;
        float handleY = halfHeight / 2f;
        float left = strokeWidth / 2f;
        float midY = strokeWidth / 2f + halfHeight;
        float midX = strokeWidth / 2f + halfWidth;
        float top = strokeWidth / 2f;
        float right = strokeWidth / 2f + w;
        float bottom = strokeWidth / 2f + glyphHeight();
        float[] points = newPathBuffer();
        // The innermost moveTo writes at offset 0, and each call's return value becomes the write
        // offset of the call that wraps it, so segments are stored in the order they are nested.
        CurveWriter.cubicTo(points,
                CurveWriter.cubicTo(points,
                        CurveWriter.cubicTo(points,
                                CurveWriter.cubicTo(points,
                                        CurveWriter.moveTo(points, 0, left, midY),
                                        left, midY - handleY, midX - handleX, top, midX, top),
                                midX + handleX, top, right, midY - handleY, right, midY),
                        right, midY + handleY, midX + handleX, bottom, midX, bottom),
                midX - handleX, bottom, left, midY + handleY, left, midY);
        return points;
    }

    private float[] digit1Anchor() {
        return new float[]{glyphSpan() / 2f + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit1Width() {
        return glyphSpan() / 2f;
    }

    /**
     * Draws a short flag from the top left to the stem, then the stem down to the cell bottom,
     * split into three pieces so this straight digit still uses four segments like the curved
     * ones.
     */
    private float[] digit1Path() {
        float halfWidth = glyphSpan() / 2f;
        float left = strokeWidth / 2f;
        float top = strokeWidth / 2f;
        float stemX = halfWidth + strokeWidth / 2f;
        // An extra half stroke reaches past the glyph area so the butt cap ends flush with the
        // cell bottom; height 100 and stroke 10 give 5 + 90 + 5 = 100.
        float bottom = strokeWidth / 2f + glyphHeight() + strokeWidth / 2f;
        float[] points = newPathBuffer();
        CurveWriter.lineTo(points,
                CurveWriter.lineTo(points,
                        CurveWriter.lineTo(points,
                                CurveWriter.lineTo(points,
                                        CurveWriter.moveTo(points, 0, left, top),
                                        stemX, top),
                                stemX, (top + bottom) / 2f * 0.33333334f),
                        stemX, (top + bottom) / 2f * 0.6666667f),
                stemX, bottom);
        return points;
    }

    private float[] digit2Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit2Width() {
        return glyphSpan();
    }

    /**
     * Draws an arch from the left to the right at half-width depth, a short drop, a diagonal to
     * the bottom left, then a base line to the bottom right.
     */
    private float[] digit2Path() {
        float w = glyphSpan();
        float halfWidth = w / 2f;
        float left = strokeWidth / 2f;
        float archY = strokeWidth / 2f + halfWidth;
        float right = strokeWidth / 2f + w;
        float bottom = strokeWidth / 2f + glyphHeight();
        // Handles of 4/3 the radius make the cubic close to a half circle. The arch peaks 3/4 of
        // the handle above archY, which is exactly the top inset.
        float handle = 1.3333334f * halfWidth;
        float[] points = newPathBuffer();
        CurveWriter.lineTo(points,
                CurveWriter.lineTo(points,
                        CurveWriter.lineTo(points,
                                CurveWriter.cubicTo(points,
                                        CurveWriter.moveTo(points, 0, left, archY),
                                        left, archY - handle, right, archY - handle, right, archY),
                                right, archY + 0.05f * w),
                        left, bottom),
                right, bottom);
        return points;
    }

    private float[] digit3Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit3Width() {
        return glyphSpan();
    }

    /**
     * Draws the same top arch as the digit 2, curves into the center point, curves back out to the
     * right, then closes with a lower half-circle bowl that ends on the left.
     */
    private float[] digit3Path() {
        float w = glyphSpan();
        float halfWidth = w / 2f;
        float left = strokeWidth / 2f;
        float upperY = strokeWidth / 2f + halfWidth;
        float midX = strokeWidth / 2f + halfWidth;
        float midY = strokeWidth / 2f + glyphHeight() / 2f;
        // Set one half width above the bottom so the lower bowl, with 4/3 handles, just reaches
        // the bottom inset.
        float lowerY = strokeWidth / 2f + glyphHeight() - halfWidth;
        float right = strokeWidth / 2f + w;
        float handle = 1.3333334f * halfWidth;
        float roundHandle = KAPPA * halfWidth;
        float[] points = newPathBuffer();
        CurveWriter.cubicTo(points,
                CurveWriter.cubicTo(points,
                        CurveWriter.cubicTo(points,
                                CurveWriter.cubicTo(points,
                                        CurveWriter.moveTo(points, 0, left, upperY),
                                        left, upperY - handle, right, upperY - handle, right, upperY),
                                right, upperY + roundHandle, midX + roundHandle, midY, midX, midY),
                        midX + roundHandle, midY, right, lowerY - roundHandle, right, lowerY),
                right, lowerY + handle, left, lowerY + handle, left, lowerY);
        return points;
    }

    private float[] digit4Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit4Width() {
        return glyphSpan();
    }

    /**
     * Draws the crossbar from the right end leftwards, the diagonal up to the top of the stem,
     * back down the stem to the bar, then on to the bottom, so the stem is drawn twice across the
     * bar.
     */
    private float[] digit4Path() {
        float w = glyphSpan();
        // The bar runs a full half stroke past the right inset, so its butt cap reaches the cell
        // edge: 5 + 50 + 5 = 60 with stroke 10.
        float barRight = strokeWidth / 2f + w + strokeWidth / 2f;
        // Height of the crossbar, two thirds of the way down: 5 + 60 = 65 when the glyph height is
        // 90.
        float barY = strokeWidth / 2f + glyphHeight() * 0.6666667f;
        float left = strokeWidth / 2f;
        // The stem sits three quarters of the way across the span, for example x 42.5 when the
        // span is 50.
        float stemX = w * 0.75f + strokeWidth / 2f;
        float top = strokeWidth / 2f;
        float bottom = strokeWidth / 2f + glyphHeight() + strokeWidth / 2f;
        float[] points = newPathBuffer();
        CurveWriter.lineTo(points,
                CurveWriter.lineTo(points,
                        CurveWriter.lineTo(points,
                                CurveWriter.lineTo(points,
                                        CurveWriter.moveTo(points, 0, barRight, barY),
                                        left, barY),
                                stemX, top),
                        stemX, barY),
                stemX, bottom);
        return points;
    }

    private float[] digit5Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit5Width() {
        return glyphSpan();
    }

    /**
     * Draws the top bar from the right to the left and the left side down to the bowl, then a bowl
     * of two curves that swings out to the right and back to the bottom left.
     */
    private float[] digit5Path() {
        float w = glyphSpan();
        float halfWidth = w / 2f;
        float right = strokeWidth / 2f + w;
        float top = strokeWidth / 2f;
        float left = strokeWidth / 2f;
        // The bowl fills the lowest full span of height, so it stays round however tall the cell
        // is; span 50 and glyph height 90 give a top of 45.
        float bowlTop = strokeWidth / 2f + glyphHeight() - w;
        float bottom = strokeWidth / 2f + glyphHeight();
        float bowlMidY = bowlTop + halfWidth;
        float[] points = newPathBuffer();
        CurveWriter.cubicTo(points,
                CurveWriter.cubicTo(points,
                        CurveWriter.lineTo(points,
                                CurveWriter.lineTo(points,
                                        CurveWriter.moveTo(points, 0, right, top),
                                        left, top),
                                left, bowlTop),
                        left + halfWidth, bowlTop, right, bowlMidY - halfWidth, right, bowlMidY),
                right, bowlMidY + halfWidth, left + halfWidth, bottom, left, bottom);
        return points;
    }

    private float[] digit6Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit6Width() {
        return glyphSpan();
    }

    /**
     * Draws a sweep from the top right down the left side to the loop's left point, then a closed
     * loop: down round the bottom, up the right and back over the top to the same point.
     */
    private float[] digit6Path() {
        float w = glyphSpan();
        float halfWidth = w / 2f;
        float quarterWidth = halfWidth / 2f;
        float right = strokeWidth / 2f + w;
        float top = strokeWidth / 2f;
        float left = strokeWidth / 2f;
        float loopY = strokeWidth / 2f + glyphHeight() - halfWidth;
        float midX = strokeWidth / 2f + halfWidth;
        float bottom = strokeWidth / 2f + glyphHeight();
        float[] points = newPathBuffer();
        CurveWriter.cubicTo(points,
                CurveWriter.cubicTo(points,
                        CurveWriter.cubicTo(points,
                                CurveWriter.cubicTo(points,
                                        CurveWriter.moveTo(points, 0, right, top),
                                        right / 2f, 0f, 0f, loopY - loopY / 2f, left, loopY),
                                left, loopY + quarterWidth, midX - quarterWidth, bottom, midX, bottom),
                        midX + quarterWidth, bottom, right, loopY + quarterWidth, right, loopY),
                right, loopY - halfWidth - quarterWidth, left, loopY - halfWidth - quarterWidth, left, loopY);
        return points;
    }

    private float[] digit7Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit7Width() {
        return glyphSpan();
    }

    /**
     * Draws the top bar as two halves through its midpoint, then the diagonal as two halves
     * through its midpoint. This gives four straight segments.
     */
    private float[] digit7Path() {
        float w = glyphSpan();
        float left = strokeWidth / 2f;
        float top = strokeWidth / 2f;
        float right = w + strokeWidth / 2f;
        // As with the digit 1, the bottom is extended by half a stroke so the butt cap ends at the
        // cell bottom.
        float bottom = strokeWidth / 2f + glyphHeight() + strokeWidth / 2f;
        float[] points = newPathBuffer();
        CurveWriter.lineTo(points,
                CurveWriter.lineTo(points,
                        CurveWriter.lineTo(points,
                                CurveWriter.lineTo(points,
                                        CurveWriter.moveTo(points, 0, left, top),
                                        (left + right) / 2f, (top + top) / 2f),
                                right, top),
                        (right + left) / 2f, (top + bottom) / 2f),
                left, bottom);
        return points;
    }

    private float[] digit8Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit8Width() {
        return glyphSpan();
    }

    /**
     * Draws a figure eight from the center point: round the upper loop leftwards first, back to
     * the center, then round the lower loop rightwards first, back to the center.
     */
    private float[] digit8Path() {
        float halfWidth = glyphSpan() / 2f;
        // The outer control points sit 4/3 of the half width either side of the center, so each
        // loop bulges out to about the span's edges.
        float outerLeft = strokeWidth / 2f + halfWidth - 1.3333334f * halfWidth;
        float outerRight = strokeWidth / 2f + halfWidth + 1.3333334f * halfWidth;
        float midX = strokeWidth / 2f + halfWidth;
        float top = strokeWidth / 2f;
        float midY = glyphHeight() / 2f + top;
        float bottom = strokeWidth / 2f + glyphHeight();
        float[] points = newPathBuffer();
        CurveWriter.cubicTo(points,
                CurveWriter.cubicTo(points,
                        CurveWriter.cubicTo(points,
                                CurveWriter.cubicTo(points,
                                        CurveWriter.moveTo(points, 0, midX, midY),
                                        outerLeft, midY, outerLeft, top, midX, top),
                                outerRight, top, outerRight, midY, midX, midY),
                        outerRight, midY, outerRight, bottom, midX, bottom),
                outerLeft, bottom, outerLeft, midY, midX, midY);
        return points;
    }

    private float[] digit9Anchor() {
        return new float[]{glyphSpan() + strokeWidth / 2f * 2f, height * 1f};
    }

    private float digit9Width() {
        return glyphSpan();
    }

    /**
     * Draws a full circle at the top, starting and ending on its right side, then a straight drop
     * to the circle's bottom level and a curved tail to the bottom left.
     */
    private float[] digit9Path() {
        float w = glyphSpan();
        float halfWidth = w / 2f;
        float handle = 1.3333334f * halfWidth;
        float right = strokeWidth / 2f + w;
        float loopY = strokeWidth / 2f + halfWidth;
        // The inset plus the full span equals loopY plus the half width, so the drop starts level
        // with the bottom of the circle.
        float tailTop = strokeWidth / 2f + w;
        float bottom = strokeWidth / 2f + glyphHeight();
        float left = strokeWidth / 2f;
        float[] points = newPathBuffer();
        CurveWriter.cubicTo(points,
                CurveWriter.lineTo(points,
                        CurveWriter.cubicTo(points,
                                CurveWriter.cubicTo(points,
                                        CurveWriter.moveTo(points, 0, right, loopY),
                                        right, loopY + handle, left, loopY + handle, left, loopY),
                                left, loopY - handle, right, loopY - handle, right, loopY),
                        right, tailTop),
                right, tailTop + 0.6666667f * w, 0f + halfWidth, bottom, 0f, bottom);
        return points;
    }

    @Override
    public final float[] spacing() {
        return origin;
    }

    /**
     * The margin is 15 percent of the height, for example 15 for height 100.
     */
    @Override
    public final float margin() {
        return height * 0.15f;
    }

    @Override
    public final boolean isGlyphChar(char c) {
        return isDigit(c) || isColon(c);
    }

    /**
     * Returns the stored array for a digit, or null for ':' and any other character.
     */
    @Override
    public final float[] glyphPath(char c) {
        return isDigit(c) ? digitPaths[digitValue(c)] : null;
    }

    @Override
    public final float[] anchorFor(char c) {
        return isDigit(c) ? digitAnchors[digitValue(c)] : null;
    }

    @Override
    public final float width() {
        return glyphWidth;
    }

    @Override
    public final int pointCount() {
        return PATH_SIZE;
    }

    @Override
    public final float interpolateFirst(float[] start, float[] end, float progress) {
        return (start == null || end == null) ? 0f :
                start[0] * (1f - progress) + end[0] * progress;
    }

    @Override
    public final void interpolateInto(float[] start, float[] end, float progress, float[] controlPoints) {
        // Returns without writing when the lengths differ or the output is too short, so
        // controlPoints keeps its old values on bad input.
        if (start == null || end == null || controlPoints == null || start.length != end.length || start.length > controlPoints.length) {
            return;
        }
        final int sl = start.length;
        for (int i = 0; i < sl; i++) {
            // Linear blend per value: progress 0 copies start, 1 copies end, and values outside
            // 0..1 extrapolate.
            controlPoints[i] = start[i] * (1f - progress) + end[i] * progress;
        }
    }

    @Override
    public final void interpolateFirstInto(float[] start, float[] end, float progress, float[] controlPoints) {
        if (start == null || end == null || controlPoints == null) {
            return;
        }
        // Only index 0 is written; the rest of controlPoints is left as it was.
        controlPoints[0] = start[0] * (1f - progress) + end[0] * progress;
    }

    /**
     * Draws two dots one stroke wide, centered horizontally on glyphWidth, one at mid glyph height
     * and one a radius above the glyph height, in the stroke paint.
     */
    @Override
    public final void drawGuides(Canvas canvas) {
        float centerY = glyphHeight() / 2f;
        float centerX = glyphWidth / 2f;
        float radius = strokeWidth / 2f;
        canvas.drawCircle(centerX, centerY, radius, strokePaint);
        canvas.drawCircle(centerX, glyphHeight() - radius, radius, strokePaint);
    }

    @Override
    public final void drawPath(Canvas canvas, float[] controlPoints) {
        if (controlPoints == null) {
            return;
        }
        // The shared Path is cleared first so segments from the previous draw do not build up.
        path.reset();
        path.moveTo(controlPoints[0], controlPoints[1]);
        // The bound i < l - 5 lets the loop run only while six values remain. With 26 values i
        // takes 2, 8, 14 and 20, which draws four cubics, and any shorter leftover is ignored.
        for (int i = 2, l = controlPoints.length; i < l - 5; ) {
            path.cubicTo(controlPoints[i++],
                    controlPoints[i++],
                    controlPoints[i++],
                    controlPoints[i++],
                    controlPoints[i++],
                    controlPoints[i++]);
        }
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Blends two outlines the same way as interpolateInto, but computes each value inline while
     * building the path, so no output buffer is needed.
     */
    @Override
    public final void drawMorph(Canvas canvas,
                                float[] start,
                                float[] end,
                                float progress) {
        if (start == null || end == null || start.length != end.length) {
            return;
        }
        path.reset();
        float startX = start[0] * (1f - progress) + end[0] * progress;
        float startY = start[1] * (1f - progress) + end[1] * progress;
        path.moveTo(startX, startY);
        for (int i = 2, l = start.length; i < l - 5; ) {
            // Java evaluates left to right, so start[i] is read before end[i++] advances i, and
            // both arrays use the same index in every term.
            path.cubicTo(start[i] * (1f - progress) + end[i++] * progress,
                    start[i] * (1f - progress) + end[i++] * progress,
                    start[i] * (1f - progress) + end[i++] * progress,
                    start[i] * (1f - progress) + end[i++] * progress,
                    start[i] * (1f - progress) + end[i++] * progress,
                    start[i] * (1f - progress) + end[i++] * progress);
        }
        canvas.drawPath(path, strokePaint);
    }

    //region Debug

    private void drawDebugLines(Canvas canvas,
                                float[] controlPoints) {
        if (controlPoints == null) {
            return;
        }
        float x = controlPoints[0];
        float y = controlPoints[1];
        for (int i = 2, l = controlPoints.length; i < l - 5; ) {
            float c1x = controlPoints[i++];
            float c1y = controlPoints[i++];
            float c2x = controlPoints[i++];
            float c2y = controlPoints[i++];
            float ex = controlPoints[i++];
            float ey = controlPoints[i++];
            debugPaint.setColor(Color.BLUE);
            canvas.drawLine(x, y, c1x, c1y, debugPaint);
            debugPaint.setColor(Color.RED);
            canvas.drawLine(c1x, c1y, c2x, c2y, debugPaint);
            debugPaint.setColor(Color.BLUE);
            canvas.drawLine(c2x, c2y, ex, ey, debugPaint);
            // The end point becomes the start of the next segment's polygon, mirroring how
            // drawPath chains the cubics.
            x = ex;
            y = ey;
        }
    }

    /**
     * Draws the same blue and red handle lines as drawDebugLines, but for the blend of start and
     * end at progress, using the same left-to-right index order as drawMorph.
     */
    private void drawDebugMorph(Canvas canvas,
                                float[] start,
                                float[] end,
                                float progress) {
        if (start == null || end == null || start.length != end.length) {
            return;
        }
        float x = start[0] * (1f - progress) + end[0] * progress;
        float y = start[1] * (1f - progress) + end[1] * progress;
        for (int i = 2, l = start.length; i < l - 5; ) {
            float t1x = start[i] * (1f - progress) + end[i++] * progress;
            float t1y = start[i] * (1f - progress) + end[i++] * progress;
            float t2x = start[i] * (1f - progress) + end[i++] * progress;
            float t2y = start[i] * (1f - progress) + end[i++] * progress;
            float ex = start[i] * (1f - progress) + end[i++] * progress;
            float ey = start[i] * (1f - progress) + end[i++] * progress;
            debugPaint.setColor(Color.BLUE);
            canvas.drawLine(x, y, t1x, t1y, debugPaint);
            debugPaint.setColor(Color.RED);
            canvas.drawLine(t1x, t1y, t2x, t2y, debugPaint);
            debugPaint.setColor(Color.BLUE);
            canvas.drawLine(t2x, t2y, ex, ey, debugPaint);
            x = ex;
            y = ey;
        }
    }
    //endregion
}
