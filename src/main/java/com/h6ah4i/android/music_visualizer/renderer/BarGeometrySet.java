/*
 * Creates and owns one BarGeometry per bar, all with the same segment count, and releases their
 * GPU buffers when destroyed. Each bar's colour ramp comes from a hue interpolator sampled across
 * the bars and combined with two fixed colours. An optional alpha ramp is shared by every bar, and
 * each bar's buffers are built as soon as it is created.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.graphics.Color;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.HsvaColor;
import com.h6ah4i.graphics.color.gradient.AlphaRamp;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;

final class BarGeometrySet implements Action {
    BarGeometry[] bars;
    final int barCount;
    final int segmentCount;

    public BarGeometrySet(int barCount, int segmentCount) {
        super();

        this.barCount = barCount;
        this.segmentCount = segmentCount;
    }

    /**
     * Colour arguments are ARGB ints. Every bar shares one ColorInterpolator, which is rewritten for each
     * bar before allocate reads it.
     */
    private void buildBars(int startHue, int endHue, int startSat, int startVal, int endSat, int endVal, boolean alpha, int startAlpha, int endAlpha, int alphaHue) {
        ColorInterpolator gradient = new ColorInterpolator(new HsvColor(), new HsvColor());
        ColorInterpolator gradient2 = new ColorInterpolator(new HsvColor(), new HsvColor());
        AlphaRamp aGradient = null;

        // endVal and startSat serve here as hue modes, and startVal and endSat serve below as
        // HsvColor sources.
        gradient.setHueMode(endVal);
        gradient2.setHueMode(startSat);

        // The alpha ramp exists only when alpha is set and at least one end has a non-zero alpha
        // byte; otherwise every bar gets null and uses the four-vertex layout.
        if (alpha && (Color.alpha(startAlpha) != 0 || Color.alpha(endAlpha) != 0)) {
            aGradient = new AlphaRamp(new HsvaColor(), new HsvaColor());

            aGradient.setHueMode(alphaHue);
            aGradient.first.setFromArgb(startAlpha);
            aGradient.second.setFromArgb(endAlpha);
        }

        gradient2.first.setFromArgb(startHue);
        gradient2.second.setFromArgb(endHue);

        final HsvColor lColor = new HsvColor(startVal);
        final HsvColor rColor = new HsvColor(endSat);

        bars = new BarGeometry[barCount];

        for (int i = 0; i < bars.length; i++) {
            // Bar 0 samples t = 0 and the last bar t = 1, for example t = 0.5 for bar 2 of 5.
            float t = ((float) i / (bars.length - 1));
            HsvColor bg = gradient2.sample(t);

            HsvColor.combine(gradient.first, lColor, bg);
            HsvColor.combine(gradient.second, rColor, bg);

            // allocate bakes the ramp's current colours into this bar's buffers, so later rewrites
            // leave earlier bars unchanged. The gap grows with barCount (50 bars gives 0.25) and
            // the margin grows with segmentCount (32 segments gives 0.2).
            bars[i] = new BarGeometry(this.segmentCount, 0.2f + 0.1f * (this.barCount / 100.0f), 0.1f + 0.2f * (this.segmentCount / 64.0f), gradient, aGradient);
            bars[i].allocate();
        }
    }

    private static BarGeometry[] getBars(final BarGeometrySet set) {
        return set.bars;
    }

    @Override
    public final void destroy() {
        this.release(false);
    }

    public final void release(final boolean releaseInGlThread) {
        // Nulling bars makes a second release, or destroy after release, do nothing.
        if (bars != null) {
            for (BarGeometry bar : bars) {
                bar.releaseBuffers(releaseInGlThread);
            }
            bars = null;
        }
    }

}
