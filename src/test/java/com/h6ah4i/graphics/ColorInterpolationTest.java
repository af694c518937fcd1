/*
 * Checks, in plain JVM code, HsvColor and RGBColor conversion both ways, ColorInterpolator in HSV
 * space with its hue modes and in RGB space, ColorRampInterpolator stepping and clamping, and
 * ColorPacker's bit layouts read back through raw float bits.
 */
package com.h6ah4i.graphics;

import static org.junit.Assert.assertEquals;

import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;
import com.h6ah4i.graphics.color.interpolation.ColorRampInterpolator;

import org.junit.Test;

/** Colour blending and packing that the renderers colour their vertices with. */
public class ColorInterpolationTest {
    @Test
    public void hsvAndRgbConvertBothWays() {
        // A full-green ARGB int converts to hue 120 with full saturation and value.
        final HsvColor green = new HsvColor(0xff00ff00);
        assertEquals(120f, green.hue, 0.01f);
        assertEquals(1f, green.saturation, 1e-4f);
        assertEquals(1f, green.value, 1e-4f);
        // For h 30, s 0.5, v 0.8: max = v = 0.8 and min = v(1 − s) = 0.4, and hue 30 lies halfway
        // from red to yellow, so green is midway at 0.6.
        final RGBColor rgb = HsvColor.toRgb(new HsvColor(30, 0.5f, 0.8f), new RGBColor());
        assertEquals(0.8f, rgb.red, 1e-3f);
        assertEquals(0.6f, rgb.green, 1e-3f);
        assertEquals(0.4f, rgb.blue, 1e-3f);
        final HsvColor back = new HsvColor(rgb);
        assertEquals(30f, back.hue, 0.05f);
        assertEquals(0.5f, back.saturation, 1e-3f);
    }

    @Test
    public void hueModeChoosesTheArc() {
        // In the default mode, 350 to 10 crosses 0 by the 20° arc, and the midpoint of 360 is
        // taken mod 360 to give 0.
        final ColorInterpolator ci = new ColorInterpolator(new HsvColor(350, 1, 1), new HsvColor(10, 1, 1));
        assertEquals(0f, ci.interpolate(0.5f).hue % 360f, 1e-3f);
        // Mode 1 takes the other, longer arc from 350 down to 10, whose midpoint is 180.
        ci.setHueMode(1);
        assertEquals(180f, ci.interpolate(0.5f).hue, 1e-3f);
    }

    @Test
    public void rgbSpaceBlendsChannels() {
        // Red to blue in RGB space, so at the halfway point red and blue are each 0.5 and green
        // stays 0.
        final ColorInterpolator ci = new ColorInterpolator(ColorInterpolator.SPACE_RGB, 0xffff0000, 0xff0000ff);
        ci.setPosition(0.5f);
        final RGBColor rgb = ci.getColor(new RGBColor());
        assertEquals(0.5f, rgb.red, 0.01f);
        assertEquals(0.0f, rgb.green, 0.01f);
        assertEquals(0.5f, rgb.blue, 0.01f);
    }

    @Test
    public void rampSnapsToSteps() {
        // Value from 0 to 1 in three steps gives 0, 0.5 and 1: a sample at 0.6 lands on the 0.5
        // step, and one at 2.0 beyond the range gives 1.
        final ColorRampInterpolator ramp = new ColorRampInterpolator(new HsvColor(0, 1, 0), new HsvColor(0, 1, 1), 3);
        assertEquals(0.5f, ramp.sample(0.6f).value, 1e-5f);
        assertEquals(1.0f, ramp.sample(2.0f).value, 1e-5f);
    }

    @Test
    public void packerPutsRedInTheLowestByte() {
        // From the low byte up: red 1.0 gives 0xff, green 0 gives 0x00, blue 0.5 gives 0x80, and
        // the top byte is 0xff.
        final int bits = Float.floatToRawIntBits(ColorPacker.packUnormRgb(1.0f, 0.0f, 0.5f));
        assertEquals(0xff8000ff, bits);
        // The first value fills the low 16 bits (1.0 gives 0xffff) and the second the high 16 bits
        // (0 here).
        final int uv = Float.floatToRawIntBits(ColorPacker.packUnormShorts(1.0f, 0.0f));
        assertEquals(0x0000ffff, uv);
        final int xy = Float.floatToRawIntBits(ColorPacker.packUnsignedShorts(-1.0f, 0.5f));
        // -1 packs as -32767 in the low half, and 0.5 packs as 16384, about half of 32767, in the
        // high half.
        assertEquals((16384 << 16) | (-32767 & 0xffff), xy);
    }
}
