package com.mideria.morpher;

import android.graphics.Canvas;

/**
 * A set of glyphs drawn as paths of control points, so that two glyphs with the same point count
 * can be morphed into each other index by index.
 */
public interface Glyph {
    /** Advance and height of one cell. */
    float[] spacing();

    float margin();

    boolean isGlyphChar(char c);

    /** Control points of the glyph's path, or null when it has none. */
    float[] glyphPath(char c);

    /** Advance of the glyph, or null when it has none. */
    float[] anchorFor(char c);

    /** Advance of a glyph char that has no path, such as the colon. */
    float width();

    int pointCount();

    float interpolateFirst(float[] start, float[] end, float progress);

    void interpolateInto(float[] start, float[] end, float progress, float[] controlPoints);

    void interpolateFirstInto(float[] start, float[] end, float progress, float[] controlPoints);

    /** Draws a glyph char that has no path. */
    void drawGuides(Canvas canvas);

    void drawPath(Canvas canvas, float[] controlPoints);

    void drawMorph(Canvas canvas, float[] start, float[] end, float progress);
}
