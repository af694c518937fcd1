/*
 * Interpolates a color given as hue, saturation and brightness between two ColorBuilder ends,
 * writing each result into one reused instance.
 */
package com.h6ah4i.android.tween;

import com.h6ah4i.graphics.color.ColorBuilder;

public final class AngleTween extends TweenState {

	public AngleTween(ColorBuilder start, ColorBuilder end) {
		startValue = start;
		endValue = end;
		currentValue = new ColorBuilder();

		interpolate(0.0f);
	}

	public final ColorBuilder interpolate(float t) {
		final ColorBuilder start = ((ColorBuilder) startValue);
		final ColorBuilder end = ((ColorBuilder) endValue);
		final ColorBuilder target = ((ColorBuilder) currentValue);

		// Clamping t keeps it in 0..1, so a call outside that range returns an endpoint.
		if (t < 0f) {
			t = 0f;
		} else if (t > 1f) {
			t = 1f;
		}

		// hue: interpolate along the shorter arc of the hue circle
		{
			final float s_hue = start.hue;
			float e_hue_lower = end.hue;
			float e_hue_upper = end.hue;

			if (e_hue_lower > s_hue) {
				e_hue_lower -= 360.f;
			}
			if (e_hue_upper < s_hue) {
				e_hue_upper += 360.f;
			}

			// Of the two end hues, one shifted below the start and one above it, the nearer one is
			// used. For example, start 350 and end 10 give lower 10 and upper 370; since 340 > 20,
			// upper is used, and t 0.5 gives 360, which wraps to 0.
			if ((s_hue - e_hue_lower) <= (e_hue_upper - s_hue)) {
				target.hue = s_hue * (1f - t) + e_hue_lower * t;
			} else {
				target.hue = e_hue_upper * t + s_hue * (1f - t);
			}

			// Wrapping keeps the hue in [0, 360).
			if (target.hue < 0.0f) {
				target.hue += 360.f;
			} else if (target.hue >= 360.f) {
				target.hue -= 360.f;
			}
		}

		// other
		target.saturation = end.saturation * t + start.saturation
				* (1f - t);

		target.brightness = end.brightness * t + start.brightness
				* (1f - t);

		return target;
	}

}
