/*
 * RGBAColor holds one colour as four public float channels meant to lie in 0..1, with alpha as the
 * fourth. Values come in from packed ARGB ints, RGBColor, HsvColor or raw floats. The clamping
 * path (setRgba, then one setter per channel) limits each channel to 0..1, but direct field
 * writes, set, setFromRgb and setFromHsv store values unchecked. Alpha blending is done three
 * ways: compositeInto divides the colour by the result alpha, blendOver does not, and blendArgb
 * works on packed ints. The instance helpers change this object and return it, so calls can be
 * chained.
 */
package com.h6ah4i.color;

import com.h6ah4i.math.singlef.util.FloatTolerance;
import java.io.Serializable;

public final class RGBAColor implements Serializable, Cloneable
{
    private static final long serialVersionUID = -1427118921865056975L;
    /**
     * Scales a 0..255 byte to 0..1, for example 128 * INV_255 is about 0.502 and 255 gives about
     * 1.0.
     */
    private static final float INV_255 = 0.003921569f;

    /**
     * These public fields can be written directly, which skips the 0..1 clamp done by setRgba.
     */
    public float red;
    public float green;
    public float blue;
    public float alpha;

    // default constructor will set alpha = 1.0f
    public RGBAColor()
    {
        this.alpha = 1.0f;
    }

    /**
     * The private float constructors go through setRgba, so out-of-range arguments are clamped.
     */
    private RGBAColor(float red, float green, float blue, float alpha)
    {
        setRgba(red, green, blue, alpha);
    }

    private RGBAColor(float gray, float alpha)
    {
        setRgba(gray, gray, gray, alpha);
    }

    private RGBAColor(float gray)
    {
        setRgba(gray, gray, gray, 1.0f);
    }

    /**
     * The unsigned shift and 0xFF mask isolate each byte, so 0x80FF0000 gives alpha about 0.502,
     * red about 1.0 and green and blue 0. No clamp is needed because a byte is never outside
     * 0..255.
     */
    public RGBAColor(int argb)
    {
        alpha = ((argb >>> 24) & 0xFF) * INV_255;
        red = ((argb >>> 16) & 0xFF) * INV_255;
        green = ((argb >>> 8) & 0xFF) * INV_255;
        blue = ((argb >>> 0) & 0xFF) * INV_255;
    }

    private RGBAColor(RGBColor rgb, float alpha)
    {
        setRgbWithAlpha(rgb, alpha);
    }

    public RGBAColor(RGBColor rgb)
    {
        // Alpha is clamped by setAlpha, but the RGB values are copied from rgb without a check.
        setRgbWithAlpha(rgb, 1.0f);
    }

    public RGBAColor(HsvColor hsv)
    {
        setFromHsv(hsv);
    }

    // HSV から RGB へ変換して設定する（alpha は 1.0 になる）
    public final RGBAColor setFromHsv(HsvColor hsv)
    {
        float hue = hsv.hue;
        float saturation = hsv.saturation;
        float value = hsv.value;
        float red, green, blue;

        if (saturation <= 0.001f) {
            red = green = blue = value;
        } else {
            // Hue 90 gives 1.5, so sector 1 and fraction 0.5. Hue 360 gives 6 % 6 = 0, so it wraps
            // to sector 0 with fraction 0.
            int sector = (int)(hue / 60.0f) % 6;
            float fraction = (hue / 60.0f - sector) % 6.0f;
            float p = (1.0f - saturation) * value;
            float q = (1.0f - fraction * saturation) * value;
            float t = (1.0f - saturation * (1.0f - fraction)) * value;

            // With hue 90, saturation 1 and value 1, p=0, q=0.5 and t=0.5, so sector 1 yields red
            // 0.5, green 1 and blue 0.
            switch (sector) {
                case 0:
                    red = value;
                    green = t;
                    blue = p;
                    break;
                case 1:
                    red = q;
                    green = value;
                    blue = p;
                    break;
                case 2:
                    red = p;
                    green = value;
                    blue = t;
                    break;
                case 3:
                    red = p;
                    green = q;
                    blue = value;
                    break;
                case 4:
                    red = t;
                    green = p;
                    blue = value;
                    break;
                case 5:
                    red = value;
                    green = p;
                    blue = q;
                    break;
                default:
                    // Reached when the sector is negative, because Java's % keeps the sign: hue
                    // -90 gives (int)(-1.5) = -1, and the result is black.
                    red = green = blue = 0.0f;
                    break;
            }
        }

        // These results are stored without clamping, and any earlier alpha is replaced by 1.0.
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = 1.0f;
        return this;
    }

    private RGBAColor applyTo(HsvaColor hsv)
    {
        return HsvaColor.toRgba(hsv, this);
    }

    // front を back の上に合成した結果を result に設定する
    public static RGBAColor compositeInto(RGBAColor result, RGBAColor front, RGBAColor back)
    {
        // Front keeps its own alpha, and back counts only through the part front leaves uncovered.
        // With front (1,0,0,0.5) over back (0,0,1,1), alpha0 is 0.5, the result alpha is 1 and the
        // colour is (0.5,0,0.5).
        float alpha1 = front.alpha;
        float alpha0 = back.alpha * (1.0f - alpha1);

        result.alpha = alpha1 + alpha0;

        // When both inputs are fully transparent, black is written to avoid dividing by zero.
        if (result.alpha == 0.0f) {
            result.red = 0.0f;
            result.green = 0.0f;
            result.blue = 0.0f;
        } else {
            // Both weights are read before result.alpha is written, and each channel line reads
            // its inputs before writing that channel. That is why result may be the same object as
            // front or back.
            float invAlpha = 1.0f / result.alpha;
            result.red = (front.red * alpha1  + back.red * alpha0) * invAlpha;
            result.green = (front.green * alpha1  + back.green * alpha0) * invAlpha;
            result.blue = (front.blue * alpha1  + back.blue * alpha0) * invAlpha;
        }

        return result;
    }

    private static RGBAColor averageInto(RGBAColor results, RGBAColor p, RGBAColor q)
    {
        // The average is taken per channel, alpha included, and written without clamping.
        results.red = (p.red + q.red) * 0.5f;
        results.green = (p.green + q.green) * 0.5f;
        results.blue = (p.blue + q.blue) * 0.5f;
        results.alpha = (p.alpha + q.alpha) * 0.5f;
        return results;
    }

    // c を自身の上に重ねる（色成分は alpha で正規化しない）
    private RGBAColor blendOver(RGBAColor c)
    {
        // These are the same weights as compositeInto, but the colour sum is not divided by the
        // new alpha. So this=(0,0,0,0) under c=(1,0,0,0.5) gives red 0.5, not 1.
        float alpha1 = c.alpha;
        float alpha0 = this.alpha * (1.0f - c.alpha);

        float alpha  = alpha0 + alpha1;

        float red, green, blue;

        if (alpha > 0.0001f) {
            red = this.red * alpha0 + c.red * alpha1;
            green = this.green * alpha0 + c.green * alpha1;
            blue = this.blue * alpha0 + c.blue * alpha1;
        } else {
            // A combined alpha of 0.0001 or less is stored as fully transparent black.
            red = green = blue = alpha = 0;
        }

        return setRgba(red, green, blue, alpha);
    }

    private RGBAColor add(RGBAColor c)
    {
        // The arithmetic helpers clamp through setRgba, so 0.8 + 0.5 stores 1.0 and 0.2 - 0.5
        // stores 0.
        return setRgba(red + c.red, green + c.green, blue + c.blue, alpha + c.alpha);
    }

    private RGBAColor addScalar(float s)
    {
        return setRgba(red + s, green + s, blue + s, alpha + s);
    }

    private RGBAColor subtract(RGBAColor c)
    {
        return setRgba(red - c.red, green - c.green, blue - c.blue, alpha - c.alpha);
    }

    private RGBAColor subtractScalar(float s)
    {
        return setRgba(red - s, green - s, blue - s, alpha - s);
    }

    private RGBAColor multiply(RGBAColor c)
    {
        return setRgba(red * c.red, green * c.green, blue * c.blue, alpha * c.alpha);
    }

    private RGBAColor divide(RGBAColor c)
    {
        // A divisor channel below 0.001 gives 0 for that channel instead of a division. Quotients
        // over 1 are clamped, so 0.5 / 0.25 stores 1.0.
        float red = c.red < 0.001f ? 0.0f : this.red / c.red;
        float green = c.green < 0.001f ? 0.0f : this.green / c.green;
        float blue = c.blue < 0.001f ? 0.0f : this.blue / c.blue;
        float alpha = c.alpha < 0.001f ? 0.0f : this.alpha / c.alpha;
        return setRgba(red, green, blue, alpha);
    }

    private RGBAColor scale(float s)
    {
        return setRgba(red * s, green * s, blue * s, alpha * s);
    }

    private RGBAColor scaleChannels(float s, float alpha)
    {
        // RGB is scaled by s while alpha is multiplied by its own factor, and then all four are
        // clamped.
        return setRgba(red * s, green * s, blue * s, this.alpha * alpha);
    }

    private RGBAColor setArgb(int argb)
    {
        // This unpacks the bytes the same way as the int constructor.
        alpha = ((argb >>> 24) & 0xFF) * INV_255;
        red = ((argb >>> 16) & 0xFF) * INV_255;
        green = ((argb >>> 8) & 0xFF) * INV_255;
        blue = ((argb >>> 0) & 0xFF) * INV_255;
        return this;
    }

    private RGBAColor setRgbWithAlpha(RGBColor rgb, float alpha)
    {
        setFromRgb(rgb);
        setAlpha(alpha);
        return this;
    }

    public final RGBAColor setFromRgb(RGBColor rgb)
    {
        this.red = rgb.red;
        this.green = rgb.green;
        this.blue = rgb.blue;
        return this;
    }

    private RGBAColor setGray(float gray)
    {
        return setRgba(gray, gray, gray, 1.0f);
    }

    private RGBAColor setGrayWithAlpha(float gray, float alpha)
    {
        return setRgba(gray, gray, gray, alpha);
    }

    /**
     * Each channel setter clamps to 0..1. A NaN fails both comparisons and is stored unchanged.
     */
    private RGBAColor setRgba(float r, float g, float b, float a)
    {
        setRed(r);
        setGreen(g);
        setBlue(b);
        setAlpha(a);

        return this;
    }

    private float getRed()
    {
        return red;
    }

    private float getGreen()
    {
        return green;
    }

    private float getBlue()
    {
        return blue;
    }

    private int getRedInt()
    {
        // The cast truncates, so 0.999 gives 254, and only exactly 1.0 gives 255.
        return (int)(255f * red);
    }

    private int getGreenInt()
    {
        return (int)(255f * green);
    }

    private int getBlueInt()
    {
        return (int)(255f * blue);
    }

    private RGBAColor setRed(float r)
    {
        if (r < 0) {
            this.red = 0;
        } else if (r > 1) {
            this.red = 1;
        } else {
            this.red = r;
        }
        return this;
    }

    private RGBAColor setRedFromInt(int r)
    {
        // Ints outside 0..255 end up clamped by setRed, so 300 gives 1.0 and -5 gives 0.
        return setRed(r * INV_255);
    }

    private RGBAColor setGreen(float g)
    {
        if (g < 0) {
            this.green = 0;
        } else if (g > 1) {
            this.green = 1;
        } else {
            this.green = g;
        }
        return this;
    }

    private RGBAColor setGreenFromInt(int g)
    {
        return setGreen(g * INV_255);
    }

    private RGBAColor setBlue(float b)
    {
        if (b < 0) {
            this.blue = 0;
        } else if (b > 1) {
            this.blue = 1;
        } else {
            this.blue = b;
        }
        return this;
    }

    private RGBAColor setBlueFromInt(int b)
    {
        return setBlue(b * INV_255);
    }

    private float getLuminance()
    {
        // The three weights sum to 1.0, so in-range channels give at most 1.0.
        return FloatTolerance.min(1.0f, 0.2126f * red + 0.7152f * green + 0.0722f * blue);
    }

    private float getAlpha()
    {
        return alpha;
    }

    private int getAlphaInt()
    {
        return (int)(255f * alpha);
    }

    private RGBAColor setAlphaFromInt(int alpha)
    {
        return setAlpha(alpha * INV_255);
    }

    private RGBAColor setAlpha(float alpha)
    {
        if (alpha < 0) {
            this.alpha = 0;
        } else if (alpha > 1) {
            this.alpha = 1;
        } else {
            this.alpha = alpha;
        }
        return this;
    }

    private RGBAColor divideByScalar(float divisor)
    {
        RGBAColor result;

        // A divisor below 0.001, including zero and negatives, stores transparent white instead of
        // dividing.
        if (divisor < 0.001f) {
            result = setRgba(1.0f, 1.0f, 1.0f, 0.0f);
        } else {
            float invDivisor = 1.0f / divisor;
            result = setRgba(red * invDivisor, green * invDivisor, blue * invDivisor, this.alpha * invDivisor);
        }

        return result;
    }

    private int toArgb()
    {
        // Each channel must lie in 0..1 for the truncated value to fit its eight-bit field. An
        // alpha of 128 or more makes the int negative.
        int r = (int)(255f * red);
        int g = (int)(255f * green);
        int b = (int)(255f * blue);
        int a = (int)(255f * alpha);

        return (a << 24) | (r << 16) | (g << 8) | (b << 0);
    }

    // ARGB 値 fore を back の上に合成する
    private static int blendArgb(int fore, int back)
    {
        // This is the same over-operation as compositeInto, done on unpacked bytes. ba is the back
        // alpha weighted by the uncovered part of the front.
        float fa = ((fore >>> 24) & 0xFF) * INV_255;
        float ba = ((back >>> 24) & 0xFF) * INV_255 * (1.0f - fa);

        float a = (fa + ba);
        int ai;
        // When both alphas are 0, the packed result is 0.
        if (a == 0) {
            ai = 0;
        } else {
            float ia = 1.0f / (fa + ba);
            float fr = ((fore >>> 16) & 0xFF) * INV_255;
            float br = ((back >>> 16) & 0xFF) * INV_255;
            float fg = ((fore >>> 8) & 0xFF) * INV_255;
            float bg = ((back >>> 8) & 0xFF) * INV_255;
            float fb = ((fore >>> 0) & 0xFF) * INV_255;
            float bb = ((back >>> 0) & 0xFF) * INV_255;

            // For fore 0x80FF0000 over back 0xFF0000FF, red and blue each come out near 128 and
            // alpha near 255. The casts truncate, so a product just under a whole number loses one
            // step.
            int ab = (int)((fa * fb + ba * bb) * ia * 255.0f) << 0;
            int ag = (int)((fg * fa + bg * ba) * ia * 255.0f) << 8;
            int ar = (int)((fr * fa + br * ba) * ia * 255.0f) << 16;
            int aa = (int)(a * 255.0f) << 24;

            ai = aa | ar | ag | ab;
        }

        return ai;
    }

    private float getAverage()
    {
        // The sum is multiplied by the reciprocal of 3 instead of divided by 3.
        return (red + green + blue) * (1.0f / 3.0f);
    }

    private boolean isApproxEqual(RGBAColor c)
    {
        // Each channel must fall in the closed interval of width twice delta around c's channel.
        // Alpha is included.
        float delta = FloatTolerance.tolerance(1e-5f);
        return (red >= (c.red - delta) && red <= (c.red + delta)
                && green >= (c.green - delta) && green <= (c.green + delta)
                && blue >= (c.blue - delta) && blue <= (c.blue + delta)
                && alpha >= (c.alpha - delta) && alpha <= (c.alpha + delta));
    }

    private boolean isNearlyEqual(RGBAColor c)
    {
        // This is the same test as isApproxEqual, channel by channel.
        float delta = FloatTolerance.tolerance(1e-5f);
        return (red >= (c.red - delta) && red <= (c.red + delta)
                && green >= (c.green - delta) && green <= (c.green + delta)
                && blue >= (c.blue - delta) && blue <= (c.blue + delta)
                && alpha >= (c.alpha - delta) && alpha <= (c.alpha + delta));
    }

    private boolean isSameAs(RGBAColor c)
    {
        // This uses exact float equality, so NaN never matches and 0.0 equals -0.0.
        return c.red == red && c.green == green && c.blue == blue && c.alpha == alpha;
    }

    /**
     * 色情報をコピーする.
     */
    private RGBAColor set(RGBAColor color)
    {
        // The fields are copied raw, with no clamping.
        red = color.red;
        green = color.green;
        blue = color.blue;
        alpha = color.alpha;
        return this;
    }

    /**
     * インスタンスの複製を生成する.
     */
    private RGBAColor copyColor()
    {
        try {
            // Every field is a primitive float, so Object.clone yields an independent copy. Since
            // the class is Cloneable, the catch block is not expected to run.
            return (RGBAColor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    /**
     * インスタンスの複製を生成する.
     */
    @Override
    public final Object clone()
    {
        // The return type is Object, so callers must cast to RGBAColor.
        return copyColor();
    }

    @Override
    public final String toString() {
        return "RGBAColor [" + red + ", " + green + ", "
                + blue + ", " + alpha + "]";
    }

    private RGBColor toRgbColor()
    {
        // Alpha is dropped, and the RGBColor float constructor clamps each channel through its
        // setRgb.
        return new RGBColor(red, green, blue);
    }
}
