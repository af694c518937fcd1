/*
 * Holds a color as hue, saturation, value and alpha in four public float fields and converts it to
 * and from RGB. fromRgb scales the channels to 1/65536 fixed point and uses a bit-coded switch to
 * find the largest and smallest, passing alpha through. toRgb and toRgba rebuild the channels from
 * one of six 60-degree hue sectors, and toRgba also copies alpha. Alpha comes from the top ARGB
 * byte or from an RGBAColor, and is 1 for RGBColor input. The constructor and setters wrap hue
 * into 0..360 and clamp the other three fields to 0..1.
 */
package com.h6ah4i.color;

import com.h6ah4i.math.singlef.util.FloatTolerance;
import java.io.Serializable;

public final class HsvaColor implements Serializable, Cloneable {
    private static final long serialVersionUID = -2439958350883303300L;

    /**
     * 1.0 in the fixed-point form in which fromRgb compares channels as integers; FIXED_INV
     * converts back.
     */
    static final int FIXED_ONE = 1 << 16;
    static final float FIXED_INV = 1.0f / (float) FIXED_ONE;
    /**
     * Maps an 8-bit channel, including the alpha byte, onto 0..1.
     */
    private static final float INV_255 = 1.0f / 255.0f;

    public float hue;
    public float saturation;
    public float value;
    public float alpha;

    /**
     * Every field stays 0, including alpha.
     */
    public HsvaColor() {
    }

    /**
     * Normalizes exactly as setComponents does: hue is wrapped, and saturation, value and alpha
     * are clamped to 0..1.
     */
    private HsvaColor(float hue, float saturation, float value, float alpha) {
        final int HUE_MOD = 360;
        int hueI = (int) hue;
        if (hue >= 0.0f)
            this.hue = (hue - (float) hueI) + (hueI % HUE_MOD);
        else
            this.hue = (hue - (float) hueI) + (HUE_MOD - (-hueI % HUE_MOD));

        if (saturation < 0.0f) {
            this.saturation = 0.0f;
        } else if (saturation > 1.0f) {
            this.saturation = 1.0f;
        } else {
            this.saturation = saturation;
        }
        if (value < 0.0f) {
            this.value = 0.0f;
        } else if (value > 1.0f) {
            this.value = 1.0f;
        } else {
            this.value = value;
        }
        if (alpha < 0.0f) {
            this.alpha = 0.0f;
        } else if (alpha > 1.0f) {
            this.alpha = 1.0f;
        } else {
            this.alpha = alpha;
        }
    }

    /**
     * Alpha comes from the top byte of argb, unlike HsvColor, which ignores it.
     */
    public HsvaColor(int argb) {
        setFromArgb(argb);
    }

    /**
     * rgba.alpha is stored as given; this path does not clamp it.
     */
    public HsvaColor(RGBAColor rgba) {
        fromRgb(this, rgba.red, rgba.green, rgba.blue, rgba.alpha);
    }

    public HsvaColor(RGBColor rgb) {
        // An RGBColor carries no alpha field, so alpha is set to 1.
        fromRgb(this, rgb.red, rgb.green, rgb.blue, 1.0f);
    }

    private float getValue() {
        return value;
    }

    /**
     * Clamps to 0..1; a NaN fails both tests and is stored unchanged.
     */
    private HsvaColor setValue(float value) {
        if (value < 0.0f) {
            this.value = 0.0f;
        } else if (value > 1.0f) {
            this.value = 1.0f;
        } else {
            this.value = value;
        }
        return this;
    }

    /**
     * Applies the rules of setHue, setSaturation, setValue and setAlpha in one call and returns
     * this for chaining.
     */
    private HsvaColor setComponents(float hue, float saturation, float value, float alpha) {
        final int HUE_MOD = 360;
        int hueI = (int) hue;
        // Only the integer part is reduced mod 360, so the fraction survives: 725.5 gives
        // 725%360=5 and hue 5.5, while -30.25 gives -0.25+(360-30)=329.75.
        if (hue >= 0.0f)
            this.hue = (hue - (float) hueI) + (hueI % HUE_MOD);
        else
            this.hue = (hue - (float) hueI) + (HUE_MOD - (-hueI % HUE_MOD));

        if (saturation < 0.0f) {
            this.saturation = 0.0f;
        } else if (saturation > 1.0f) {
            this.saturation = 1.0f;
        } else {
            this.saturation = saturation;
        }
        if (value < 0.0f) {
            this.value = 0.0f;
        } else if (value > 1.0f) {
            this.value = 1.0f;
        } else {
            this.value = value;
        }
        if (alpha < 0.0f) {
            this.alpha = 0.0f;
        } else if (alpha > 1.0f) {
            this.alpha = 1.0f;
        } else {
            this.alpha = alpha;
        }
        return this;
    }

    /**
     * Fills hsv from float RGB plus alpha and returns it. The channels are rounded to 1/65536 so
     * they can be ordered with integer compares. Example: red 0, green 1, blue 0.25 gives r=0,
     * g=65536, b=16384 and key 3 (b>r and g>b), so h=16384*60/65536+120=135 and b becomes r=0: hue
     * 135, saturation 1, value 1.
     */
    private final static HsvaColor fromRgb(HsvaColor hsv, float red, float green, float blue, float alpha) {
        int r = (int) (red * (float) FIXED_ONE + 0.5f);
        int g = (int) (green * (float) FIXED_ONE + 0.5f);
        int b = (int) (blue * (float) FIXED_ONE + 0.5f);
        float h;

        // after the switch g holds the maximum and b the minimum component
        switch (((b > r) ? 1 : 0) | ((g > b) ? 2 : 0) | ((r > g) ? 4 : 0)) {
            // All three channels are equal, so hue and saturation end up 0.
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
            case 4:
                h = ((float) (g - b) * 60.0f / (float) (r - g)) + 0.0f;
                b = g;
                g = r;
                break;
            // Blue is the largest channel and green the smallest, so g and b are swapped to leave
            // the maximum in g and the minimum in b.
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

        // A negative h comes only from the red-max, green-min case and lies within -60..0; adding
        // 360 gives 300..360.
        hsv.hue = (h < 0.0f) ? (h + 360.0f) : h;

        // A largest channel of 0 or 1 fixed unit skips the division, so black gets saturation 0
        // rather than dividing by zero.
        if (g > 1) {
            hsv.saturation = (float) (g - b) / (float) g;
        } else {
            hsv.saturation = 0.0f;
        }

        hsv.value = (float) (g) * FIXED_INV;
        // Alpha is copied without clamping, unlike in setComponents and setAlpha.
        hsv.alpha = alpha;

        return hsv;
    }

    /**
     * Adds the hues, multiplies saturations and values, and averages alpha, so 0.2 and 0.6 give
     * 0.4. Each output field is written after its own inputs are read, so out may alias an input.
     * Hue wraps once, above 360 only.
     */
    private static HsvaColor combine(HsvaColor out, HsvaColor hsv1, HsvaColor hsv2) {
        out.hue = hsv1.hue + hsv2.hue;
        out.saturation = hsv1.saturation * hsv2.saturation;
        out.value = hsv1.value * hsv2.value;
        out.alpha = (hsv1.alpha + hsv2.alpha) * 0.5f;
        if (out.hue > 360.0f)
            out.hue -= 360.0f;
        return out;
    }

    private HsvaColor setFromRgba(RGBAColor rgba) {
        return fromRgb(this, rgba.red, rgba.green, rgba.blue, rgba.alpha);
    }

    private HsvaColor setFromRgb(RGBColor rgb) {
        return fromRgb(this, rgb.red, rgb.green, rgb.blue, 1.0f);
    }

    /**
     * Writes RGB and alpha into rgb and returns it. Example: hue 135, saturation 1, value 1 gives
     * i=2, f=0.25, p=0, t=0.25, so case 2 yields red 0, green 1, blue 0.25, matching the fromRgb
     * example.
     */
    public final static RGBAColor toRgba(HsvaColor hsv, RGBAColor rgb) {
        float h = hsv.hue;
        float s = hsv.saturation;
        float v = hsv.value;
        float r, g, b;
        // Saturation at or below 0.001 is treated as gray, and hue has no effect.
        if (s <= 0.001f) {
            // gray
            r = v;
            g = v;
            b = v;
        } else {
            // Hue 360 lands in sector 0 with f=0, the same as hue 0. A negative hue truncates to a
            // negative i and falls to the default case, giving black.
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
        rgb.alpha = hsv.alpha;
        return rgb;
    }

    /**
     * Same sector math as toRgba, but no alpha is written to the target.
     */
    public final static RGBColor toRgb(HsvaColor hsv, RGBColor rgb) {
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
        return rgb;
    }

    /**
     * Compares all four fields within a FloatTolerance bound; the ±360 shifts let hue 0 match hue
     * 360.
     */
    private boolean approxEquals(HsvaColor other) {
        float s = FloatTolerance.tolerance(1e-5f);
        float sm = FloatTolerance.tolerance(1e-5f);

        // the hue may also match across the 0/360 wrap-around
        return ((hue >= other.hue - s && hue <= other.hue + s) ||
                (hue + 360 >= other.hue - sm && hue + 360 <= other.hue + sm) ||
                (hue - 360 >= other.hue - sm && hue - 360 <= other.hue + sm)) &&
                (saturation >= other.saturation - s && saturation <= other.saturation + s) &&
                (value >= other.value - s && value <= other.value + s) &&
                (alpha >= other.alpha - s && alpha <= other.alpha + s);
    }

    /**
     * Object.clone copies all four floats. The class implements Cloneable, so the checked
     * exception cannot occur, and it is rethrown unchecked.
     */
    private HsvaColor copy() {
        try {
            return (HsvaColor) super.clone();
        } catch (CloneNotSupportedException err) {
            throw new InternalError(err.toString());
        }
    }

    /**
     * Wraps hue exactly as setComponents does and leaves the other fields alone.
     */
    private HsvaColor setHue(float hue) {
        final int HUE_MOD = 360;
        int hueI = (int) hue;
        if (hue >= 0.0f)
            this.hue = (hue - (float) hueI) + (hueI % HUE_MOD);
        else
            this.hue = (hue - (float) hueI) + (HUE_MOD - (-hueI % HUE_MOD));
        return this;
    }

    private RGBAColor writeRgba(RGBAColor out) {
        return toRgba(this, out);
    }

    private RGBColor writeRgb(RGBColor out) {
        return toRgb(this, out);
    }

    /**
     * Runs the same four-field test as approxEquals.
     */
    private boolean isNear(HsvaColor other) {
        float s = FloatTolerance.tolerance(1e-5f);
        float sm = FloatTolerance.tolerance(1e-5f);

        // the hue may also match across the 0/360 wrap-around
        return ((hue >= other.hue - s && hue <= other.hue + s) ||
                (hue + 360 >= other.hue - sm && hue + 360 <= other.hue + sm) ||
                (hue - 360 >= other.hue - sm && hue - 360 <= other.hue + sm)) &&
                (saturation >= other.saturation - s && saturation <= other.saturation + s) &&
                (value >= other.value - s && value <= other.value + s) &&
                (alpha >= other.alpha - s && alpha <= other.alpha + s);
    }

    private float getHue() {
        return hue;
    }

    private HsvaColor setSaturation(float saturation) {
        if (saturation < 0.0f) {
            this.saturation = 0.0f;
        } else if (saturation > 1.0f) {
            this.saturation = 1.0f;
        } else {
            this.saturation = saturation;
        }
        return this;
    }

    /**
     * Uses exact float equality on all four fields, so hue 0 and hue 360 are unequal.
     */
    private boolean isSameAs(HsvaColor other) {
        return (other.hue == this.hue) && (other.saturation == this.saturation) && (other.value == this.value)
                && (other.alpha == this.alpha);
    }

    private float getSaturation() {
        return saturation;
    }

    /**
     * Clamps to 0..1; NaN is stored as is.
     */
    private HsvaColor setAlpha(float alpha) {
        if (alpha < 0.0f) {
            this.alpha = 0.0f;
        } else if (alpha > 1.0f) {
            this.alpha = 1.0f;
        } else {
            this.alpha = alpha;
        }
        return this;
    }

    /**
     * Copies all four fields verbatim, with no normalization.
     */
    private HsvaColor copyFrom(HsvaColor hsv) {
        hue = hsv.hue;
        saturation = hsv.saturation;
        value = hsv.value;
        alpha = hsv.alpha;
        return this;
    }

    private float getAlpha() {
        return alpha;
    }

    /**
     * Each call allocates a new target; the static toRgb and toRgba fill caller-supplied ones.
     */
    private RGBColor toRgb() {
        return toRgb(this, new RGBColor());
    }

    private RGBAColor toRgba() {
        return toRgba(this, new RGBAColor());
    }

    /**
     * Unpacks alpha from bits 24..31 along with the three color bytes, each scaled to 0..1.
     * Example: 0x80FF0000 gives alpha 128/255, red 1, green 0, blue 0, hence hue 0, saturation 1,
     * value 1.
     */
    public final HsvaColor setFromArgb(int argb) {
        return fromRgb(this, (((argb >>> 16) & 0xFF) * INV_255), (((argb >>> 8) & 0xFF) * INV_255),
                (((argb >>> 0) & 0xFF) * INV_255), (((argb >>> 24) & 0xFF) * INV_255));
    }

    /**
     * Returns the shallow copy from copy, typed as Object.
     */
    @Override
    public final Object clone() {
        return copy();
    }

    /**
     * Prints the four fields in hue, saturation, value, alpha order.
     */
    @Override
    public final String toString() {
        return "HSVAColor [" + hue + ", " + saturation + ", " + value + ", " + alpha + "]";
    }
}
