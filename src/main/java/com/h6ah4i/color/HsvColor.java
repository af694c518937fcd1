/*
 * Converts colors between RGB and hue/saturation/value form, keeping the HSV triple in three
 * public float fields. RGB input can come from an RGBColor, an RGBAColor or the low three bytes of
 * a packed ARGB int. fromRgb scales that input to 1/65536 fixed point and uses a bit-coded switch
 * to find the largest and smallest channel. toRgb goes back by picking one of six 60-degree hue
 * sectors. setHue wraps hue into 0..360, setSaturation and setValue clamp to 0..1, and each setter
 * returns this so calls can chain.
 */
package com.h6ah4i.color;

import com.h6ah4i.math.singlef.util.FloatTolerance;
import java.io.Serializable;

public final class HsvColor implements Serializable, Cloneable {
    private static final long serialVersionUID = -2439958350883303300L;

    /**
     * FIXED_ONE is 1.0 in the fixed-point form fromRgb uses to compare channels as integers;
     * FIXED_INV turns a fixed value back into a float.
     */
    static final int FIXED_ONE = 1 << 16;
    static final float FIXED_INV = 1.0f / (float) FIXED_ONE;
    /**
     * Maps an 8-bit channel 0..255 onto 0..1.
     */
    private static final float INV_255 = 1.0f / 255.0f;

    public float hue;
    public float saturation;
    public float value;

    /**
     * All three fields stay 0, which is black.
     */
    public HsvColor() {
    }

    /**
     * Goes through setHsv, so hue is wrapped and saturation and value are clamped.
     */
    public HsvColor(float hue, float saturation, float value) {
        setHsv(hue, saturation, value);
    }

    public HsvColor(int argb) {
        setFromArgb(argb);
    }

    public HsvColor(RGBAColor rgba) {
        setFromRgba(rgba);
    }

    public HsvColor(RGBColor rgb) {
        setFromRgb(rgb);
    }

    private HsvColor setFromHsva(HsvaColor hsva) {
        this.hue = hsva.hue;
        this.saturation = hsva.saturation;
        this.value = hsva.value;
        return this;
    }

    /**
     * Fills hsv from float RGB and returns it. Each channel is multiplied by 65536 and rounded, so
     * channels closer than about 1/131072 compare equal. The switch key sets bit 1 when b>r, bit 2
     * when g>b and bit 4 when r>g. Example: red 1, green 0.5, blue 0 gives r=65536, g=32768, b=0
     * and key 6, so h=32768*60/65536=30 and g becomes 65536: hue 30, saturation 1, value 1.
     */
    private static final HsvColor fromRgb(HsvColor hsv, float red, float green, float blue) {
        int r = (int) (red * (float) FIXED_ONE + 0.5f);
        int g = (int) (green * (float) FIXED_ONE + 0.5f);
        int b = (int) (blue * (float) FIXED_ONE + 0.5f);
        float h;

        // after the switch g holds the maximum and b the minimum component
        switch (((b > r) ? 1 : 0) | ((g > b) ? 2 : 0) | ((r > g) ? 4 : 0)) {
            // Key 0 means all three channels are equal, so the color is gray with hue 0, and
            // saturation later comes out 0.
            case 0:
                b = r;
                g = r;
                h = 0.0f;
                break;
            case 1:
                h = ((float) (r - g) * 60.0f / (float) (b - r)) + 240.0f;
                g = b;
                b = r;
                break;
            case 2:
                h = ((float) (b - r) * 60.0f / (float) (g - b)) + 120.0f;
                break;
            case 3:
                h = ((float) (b - r) * 60.0f / (float) (g - r)) + 120.0f;
                b = r;
                break;
            // Red is the largest channel and green the smallest, so g-b is zero or negative. Red
            // 1, green 0, blue 0.5 gives h=-30.
            case 4:
                h = ((float) (g - b) * 60.0f / (float) (r - g)) + 0.0f;
                b = g;
                g = r;
                break;
            case 5: {
                h = ((float) (r - g) * 60.0f / (float) (b - g)) + 240.0f;
                int tmp = g;
                g = b;
                b = tmp;
                break;
            }
            case 6:
                h = ((float) (g - b) * 60.0f / (float) (r - b)) + 0.0f;
                g = r;
                break;
            case 7:
                b = r;
                g = r;
                h = 0.0f;
                break;

            default:
                h = 0;
                g = 0;
                b = 0;
                break;
        }

        // Only the red-max, green-min case gives a negative h, and it stays within -60..0; for
        // example -30 becomes 330.
        hsv.hue = (h < 0.0f) ? (h + 360.0f) : h;

        // The largest channel must be above one fixed unit before dividing; black has a maximum of
        // 0 and would otherwise divide by zero.
        if (g > 1) {
            hsv.saturation = (float) (g - b) / (float) g;
        } else {
            hsv.saturation = 0.0f;
        }

        // Value is the largest channel converted back from fixed point.
        hsv.value = (float) (g) * FIXED_INV;

        return hsv;
    }

    /**
     * Adds the hues and multiplies saturations and values into out, then returns it. Each output
     * field is written only after its own inputs are read, so out may be hsv1 or hsv2. Hue wraps
     * once, and only above 360: 300+100 gives 40.
     */
    public static HsvColor combine(HsvColor out, HsvColor hsv1, HsvColor hsv2) {
        out.hue = hsv1.hue + hsv2.hue;
        out.saturation = hsv1.saturation * hsv2.saturation;
        out.value = hsv1.value * hsv2.value;
        if (out.hue > 360.0f)
            out.hue -= 360.0f;
        return out;
    }

    /**
     * Same conversion as toRgb, but into an RGBAColor whose alpha is always set to 1.
     */
    private static RGBAColor toRgba(HsvColor hsv, RGBAColor rgb) {
        float h = hsv.hue;
        float s = hsv.saturation;
        float v = hsv.value;
        float r, g, b;
        if (s <= 0.001f) {
            // gray
            r = v;
            g = v;
            b = v;
        } else {
            int i = (int) (h / 60.0f) % 6;
            float f = (float) (h / 60.0f - (float) i) % 6.0f;
            float p = v * (1.0f - s);
            float q = v * (1.0f - f * s);
            float t = v * (1.0f - s * (1.0f - f));

            switch (i) {
                case 0:
                    r = v;
                    g = t;
                    b = p;
                    break;
                case 1:
                    r = q;
                    g = v;
                    b = p;
                    break;
                case 2:
                    r = p;
                    g = v;
                    b = t;
                    break;
                case 3:
                    r = p;
                    g = q;
                    b = v;
                    break;
                case 4:
                    r = t;
                    g = p;
                    b = v;
                    break;
                case 5:
                    r = v;
                    g = p;
                    b = q;
                    break;
                default:
                    r = 0;
                    g = 0;
                    b = 0;
            }
        }

        rgb.red = r;
        rgb.green = g;
        rgb.blue = b;
        rgb.alpha = 1.0f;
        return rgb;
    }

    /**
     * Writes the RGB form of hsv into rgb and returns it. i is the 60-degree sector and f the
     * fraction within it; p, q and t are the low, falling and rising channel levels. Example: hue
     * 30, saturation 1, value 1 gives i=0, f=0.5, p=0, t=0.5, so red 1, green 0.5, blue 0.
     */
    public final static RGBColor toRgb(HsvColor hsv, RGBColor rgb) {
        float h = hsv.hue;
        float s = hsv.saturation;
        float v = hsv.value;
        float r, g, b;
        // Saturation at or below 0.001 counts as gray, and the hue is ignored.
        if (s <= 0.001f) {
            // gray
            r = v;
            g = v;
            b = v;
        } else {
            // The modulo puts hue 360 into sector 0 with f=(6-0)%6=0, the same as hue 0. A
            // negative hue gives a negative i, which reaches the default case and produces black.
            int i = (int) (h / 60.0f) % 6;
            float f = (float) (h / 60.0f - (float) i) % 6.0f;
            float p = v * (1.0f - s);
            float q = v * (1.0f - f * s);
            float t = v * (1.0f - s * (1.0f - f));

            switch (i) {
                case 0:
                    r = v;
                    g = t;
                    b = p;
                    break;
                case 1:
                    r = q;
                    g = v;
                    b = p;
                    break;
                case 2:
                    r = p;
                    g = v;
                    b = t;
                    break;
                case 3:
                    r = p;
                    g = q;
                    b = v;
                    break;
                case 4:
                    r = t;
                    g = p;
                    b = v;
                    break;
                case 5:
                    r = v;
                    g = p;
                    b = q;
                    break;
                default:
                    r = 0;
                    g = 0;
                    b = 0;
            }
        }

        rgb.red = r;
        rgb.green = g;
        rgb.blue = b;
        return rgb;
    }

    private float getValue() {
        return this.value;
    }

    /**
     * Clamps to 0..1. A NaN fails both comparisons and is stored unchanged.
     */
    public final HsvColor setValue(float arg) {
        if (arg < 0.0f) {
            this.value = 0.0f;
        } else if (arg > 1.0f) {
            this.value = 1.0f;
        } else {
            this.value = arg;
        }
        return this;
    }

    /**
     * Chains the three setters, so the same wrapping and clamping apply as when each is called
     * alone.
     */
    public final HsvColor setHsv(float hue, float saturation, float value) {
        return setHue(hue).setSaturation(saturation).setValue(value);
    }

    private RGBColor writeRgb(RGBColor rgb) {
        return toRgb(this, rgb);
    }

    /**
     * Each field must match within a tolerance from FloatTolerance. Because of the ±360 shifts,
     * hue 0 matches hue 360.
     */
    private boolean approxEquals(HsvColor other) {
        float s = FloatTolerance.tolerance(1e-5f);
        float sm = FloatTolerance.tolerance(1e-5f);
        // the hue may also match across the 0/360 wrap-around
        return ((hue >= other.hue - s && hue <= other.hue + s) ||
                (hue + 360 >= other.hue - sm && hue + 360 <= other.hue + sm) ||
                (hue - 360 >= other.hue - sm && hue - 360 <= other.hue + sm)) &&
                (saturation >= other.saturation - s && saturation <= other.saturation + s) &&
                (value >= other.value - s && value <= other.value + s);
    }

    /**
     * Object.clone copies the fields one by one. The class implements Cloneable, so the checked
     * exception cannot arise here and is rethrown as an unchecked InternalError.
     */
    private HsvColor copy() {
        try {
            return (HsvColor) super.clone();
        } catch (CloneNotSupportedException err) {
            throw new InternalError(err.toString());
        }
    }

    /**
     * Red comes from bits 16..23, green from 8..15 and blue from 0..7, each scaled to 0..1; the
     * alpha byte is not read. For example, 0xFFFF8000 gives red 1, green 128/255 and blue 0.
     */
    public final HsvColor setFromArgb(int argb) {
        return fromRgb(this, (((argb >>> 16) & 0xFF) * INV_255), (((argb >>> 8) & 0xFF) * INV_255),
                (((argb >>> 0) & 0xFF) * INV_255));
    }

    /**
     * Runs the same field-by-field test as approxEquals.
     */
    private boolean isNear(HsvColor other) {
        float s = FloatTolerance.tolerance(1e-5f);
        float sm = FloatTolerance.tolerance(1e-5f);
        // the hue may also match across the 0/360 wrap-around
        return ((hue >= other.hue - s && hue <= other.hue + s) ||
                (hue + 360 >= other.hue - sm && hue + 360 <= other.hue + sm) ||
                (hue - 360 >= other.hue - sm && hue - 360 <= other.hue + sm)) &&
                (saturation >= other.saturation - s && saturation <= other.saturation + s) &&
                (value >= other.value - s && value <= other.value + s);
    }

    /**
     * Copies the fields verbatim, with no wrapping or clamping.
     */
    public final HsvColor setFrom(HsvColor hsv) {
        this.hue = hsv.hue;
        this.saturation = hsv.saturation;
        this.value = hsv.value;
        return this;
    }

    /**
     * Uses exact float equality, so hue 0 and hue 360 differ here.
     */
    private boolean isSameAs(HsvColor other) {
        return (other.hue == this.hue) && (other.saturation == this.saturation) && (other.value == this.value);
    }

    public final HsvColor setFromRgba(RGBAColor rgb) {
        return fromRgb(this, rgb.red, rgb.green, rgb.blue);
    }

    private float getHue() {
        return this.hue;
    }

    public final HsvColor setFromRgb(RGBColor rgb) {
        return fromRgb(this, rgb.red, rgb.green, rgb.blue);
    }

    /**
     * Allocates a new RGBColor on every call; the static toRgb fills one the caller supplies.
     */
    public final RGBColor toRgb() {
        return toRgb(this, new RGBColor());
    }

    // never returns
    private static RGBAColor makeRgbaLoop() {
        new RGBAColor();
        while (true) {
        }
    }

    // never returns
    private static RGBAColor rgbaLoop() {
        while (true) {
        }
    }

    private float getSaturation() {
        return this.saturation;
    }

    /**
     * Splits hue into its truncated integer part and its fraction, and reduces only the integer
     * part mod 360 so the fraction stays exact. Example: 370.5 gives hueI=370, 370%360=10, and hue
     * 10.5.
     */
    public final HsvColor setHue(float hue) {
        final int HUE_MOD = 360;
        int hueI = (int) hue;
        // For negative hues the fraction is negative too, and the integer part is counted down
        // from 360: -30.25 gives -0.25+330=329.75.
        if (hue >= 0.0f)
            this.hue = (hue - (float) hueI) + (hueI % HUE_MOD);
        else
            this.hue = (hue - (float) hueI) + (HUE_MOD - (-hueI % HUE_MOD));
        return this;
    }

    /**
     * Clamps to 0..1 like setValue, and keeps a NaN unchanged.
     */
    public final HsvColor setSaturation(float arg) {
        if (arg < 0.0f) {
            this.saturation = 0.0f;
        } else if (arg > 1.0f) {
            this.saturation = 1.0f;
        } else {
            this.saturation = arg;
        }
        return this;
    }

    /**
     * Returns the shallow copy from copy, typed as Object.
     */
    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final String toString() {
        return "HSVColor [" + hue + ", " + saturation + ", " + value + "]";
    }
}
