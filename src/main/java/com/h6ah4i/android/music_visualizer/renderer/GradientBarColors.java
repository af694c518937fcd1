/*
 * Builds a quad whose vertex colours run between two ARGB colours, each given at full and at 80%
 * brightness, for the spectrum bars.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;

final class GradientBarColors extends TexturedQuad {
    private final int resolutionA;
    private final int resolutionB;

    public GradientBarColors(int resolutionA, int resolutionB) {
        this.resolutionA = resolutionA;
        this.resolutionB = resolutionB;
    }

    @Override
    public final float[] createVertices() {
        final float[] vertices = super.createVertices();

        // One RGBColor is refilled for each input, so hsvA is built from it before it is set from
        // resolutionB.
        RGBColor rgb = new RGBColor();
        HsvColor hsvA = new HsvColor(rgb.setFromArgb(resolutionA));
        HsvColor hsvB = new HsvColor(rgb.setFromArgb(resolutionB));

        HsvColor c;

        // Only the HSV value is scaled, so hue and saturation are kept. A value of 1.0 gives 0.8
        // for the dim copy.
        c = new HsvColor(hsvA.hue, hsvA.saturation, hsvA.value * 1.0f);
        RGBColor brightA = c.toRgb();
        c = new HsvColor(hsvA.hue, hsvA.saturation, hsvA.value * 0.8f);
        RGBColor dimA = c.toRgb();
        c = new HsvColor(hsvB.hue, hsvB.saturation, hsvB.value * 1.0f);
        RGBColor brightB = c.toRgb();
        c = new HsvColor(hsvB.hue, hsvB.saturation, hsvB.value * 0.8f);
        RGBColor dimB = c.toRgb();

        // The fourth float of each five-float vertex holds the packed colour. Vertices 0 and 1 get
        // the dim and bright A, and vertices 2 and 3 the dim and bright B.
        vertices[0 * 5 + 3] = ColorPacker.packRgbColor(dimA);
        vertices[1 * 5 + 3] = ColorPacker.packRgbColor(brightA);
        vertices[2 * 5 + 3] = ColorPacker.packRgbColor(dimB);
        vertices[3 * 5 + 3] = ColorPacker.packRgbColor(brightB);

        return vertices;
    }
}
