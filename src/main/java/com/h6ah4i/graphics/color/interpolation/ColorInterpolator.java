package com.h6ah4i.graphics.color.interpolation;

import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;

/**
 * Blends two colours by a position of 0 (first) .. 1 (second), in RGB or in HSV space. In HSV
 * space the hue mode picks the way round the hue circle: 0 takes the shorter arc, any other value
 * the longer one. The last blend is kept in currentColor.
 */
public class ColorInterpolator {
    public static final int SPACE_RGB = 0;
    public static final int SPACE_HSV = 2;

    public final HsvColor first;
    public final HsvColor second;
    public final HsvColor currentColor = new HsvColor();
    private final int colorSpace;
    private int hueMode;
    private final RGBColor rgb1 = new RGBColor();
    private final RGBColor rgb2 = new RGBColor();

    public ColorInterpolator(HsvColor first, HsvColor second) {
        this(SPACE_HSV, first, second);
    }

    public ColorInterpolator(int colorSpace, int argb1, int argb2) {
        this(colorSpace, new HsvColor(argb1), new HsvColor(argb2));
    }

    public ColorInterpolator(int colorSpace, HsvColor first, HsvColor second) {
        this.colorSpace = colorSpace;
        this.first = first;
        this.second = second;
        interpolate(0.0f);
    }

    public final void setHueMode(int hueMode) {
        this.hueMode = hueMode;
    }

    public final void setMode(int hueMode) {
        setHueMode(hueMode);
    }

    public final void setPosition(float t) {
        interpolate(t);
    }

    /**
     * Blends the two colours at t into currentColor and returns it.
     */
    public HsvColor interpolate(float t) {
        final HsvColor out = currentColor;
        if (colorSpace == SPACE_HSV) {
            out.hue = interpolateHue(first.hue, second.hue, t, hueMode);
            out.saturation = first.saturation + (second.saturation - first.saturation) * t;
            out.value = first.value + (second.value - first.value) * t;
        } else {
            HsvColor.toRgb(first, rgb1);
            HsvColor.toRgb(second, rgb2);
            rgb1.red += (rgb2.red - rgb1.red) * t;
            rgb1.green += (rgb2.green - rgb1.green) * t;
            rgb1.blue += (rgb2.blue - rgb1.blue) * t;
            out.setFromRgb(rgb1);
        }
        return out;
    }

    public final HsvColor sample(float t) {
        return interpolate(t);
    }

    public final HsvColor getColor(HsvColor out) {
        return out.setFrom(currentColor);
    }

    public final RGBColor getColor(RGBColor out) {
        return HsvColor.toRgb(currentColor, out);
    }

    /**
     * Hue (degrees) between h1 and h2 at t, in 0 .. 360. hueMode 0 takes the shorter arc, any other
     * value the longer one.
     */
    public static float interpolateHue(float h1, float h2, float t, int hueMode) {
        float d = h2 - h1;
        final boolean shorter = (d >= -180.0f && d <= 180.0f);
        if (shorter != (hueMode == 0)) {
            d += (d > 0.0f) ? -360.0f : 360.0f;
        }
        float h = h1 + d * t;
        if (h < 0.0f) {
            h += 360.0f;
        } else if (h > 360.0f) {
            h -= 360.0f;
        }
        return h;
    }
}
