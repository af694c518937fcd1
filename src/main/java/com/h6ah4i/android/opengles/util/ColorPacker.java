package com.h6ah4i.android.opengles.util;

import com.h6ah4i.color.RGBAColor;
import com.h6ah4i.color.RGBColor;

/**
 * Packs vertex attributes into one float slot of an interleaved float vertex array: four
 * normalized unsigned bytes (a colour, red in the lowest byte) or two 16-bit values (texture
 * coordinates or 2D positions, the first in the low half). The float carries the bits only; GL
 * reads them back as bytes or shorts. Components are clamped to 0 .. 1 (-1 .. 1 for signed).
 */
public final class ColorPacker {
    private ColorPacker() {
    }

    private static int unorm8(float v) {
        return (v <= 0.0f) ? 0 : ((v >= 1.0f) ? 255 : (int) (v * 255.0f + 0.5f));
    }

    private static int unorm16(float v) {
        return (v <= 0.0f) ? 0 : ((v >= 1.0f) ? 0xffff : (int) (v * 65535.0f + 0.5f));
    }

    private static int snorm16(float v) {
        final float c = (v <= -1.0f) ? -1.0f : ((v >= 1.0f) ? 1.0f : v);
        return Math.round(c * 32767.0f) & 0xffff;
    }

    public static float packUnormRgba(float r, float g, float b, float a) {
        return Float.intBitsToFloat(
                (unorm8(a) << 24) | (unorm8(b) << 16) | (unorm8(g) << 8) | unorm8(r));
    }

    /**
     * Opaque colour (alpha 1).
     */
    public static float packUnormRgb(float r, float g, float b) {
        return packUnormRgba(r, g, b, 1.0f);
    }

    public static float packRgb(float r, float g, float b) {
        return packUnormRgb(r, g, b);
    }

    public static float packColor(float r, float g, float b) {
        return packUnormRgb(r, g, b);
    }

    public static float packRgbColor(RGBColor color) {
        return packUnormRgb(color.red, color.green, color.blue);
    }

    public static float packRgbaColor(RGBAColor color) {
        return packUnormRgba(color.red, color.green, color.blue, color.alpha);
    }

    /**
     * Two normalized unsigned shorts, such as texture coordinates.
     */
    public static float packUnormShorts(float u, float v) {
        return Float.intBitsToFloat((unorm16(v) << 16) | unorm16(u));
    }

    public static float packTexCoord(float u, float v) {
        return packUnormShorts(u, v);
    }

    /**
     * Two normalized 16-bit values of -1 .. 1, such as 2D positions.
     */
    public static float packUnsignedShorts(float x, float y) {
        return Float.intBitsToFloat((snorm16(y) << 16) | snorm16(x));
    }
}
