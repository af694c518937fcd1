/*
 * Wraps one of three tweens chosen by a type code and exposes its latest result as value, which
 * applyTo copies into a Color2. Code 0 builds a VectorTween over Color2, code 1 a ColorTween over
 * AfterglowColor, and code 2 an AngleTween over ColorBuilder; any other code throws
 * IllegalArgumentException. Callers drive it with update(t) and then read or apply the result.
 */
package com.h6ah4i.android.tween;

import com.h6ah4i.graphics.color.AfterglowColor;
import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.graphics.color.ColorBuilder;

public final class Tween {

	private static final int COLOR = 0;
	private static final int VECTOR = 1;
	private static final int ANGLE = 2;

	public final int type;

	public Object value;

	/**
	 * Only the field that matches type is set, and the other two stay null.
	 */
	private VectorTween VectorTween;
	private ColorTween ColorTween;
	private AngleTween AngleTween;

	public Tween(int color_type, int start, int end) {
		switch (color_type) {
		case COLOR:
			this.type = color_type;
			VectorTween = new VectorTween(
					new Color2(start), new Color2(end));
			break;

		case VECTOR:
			this.type = color_type;
			ColorTween = new ColorTween(
					new AfterglowColor(start), new AfterglowColor(end));
			break;

		case ANGLE:
			this.type = color_type;
			AngleTween = new AngleTween(new ColorBuilder(start),
					new ColorBuilder(end));
			break;

		default:
			throw new IllegalArgumentException();
		}
		update(0.0f);
	}

	public Tween(int color_type, ColorBuilder start_clr,
			ColorBuilder end_clr) {
		switch (color_type) {
		case COLOR:
			this.type = color_type;
			VectorTween = new VectorTween(new Color2(
					start_clr), new Color2(end_clr));
			break;

		case VECTOR:
			this.type = color_type;
			ColorTween = new ColorTween(new AfterglowColor(
					start_clr), new AfterglowColor(end_clr));
			break;

		case ANGLE:
			this.type = color_type;
			AngleTween = new AngleTween(start_clr, end_clr);
			break;

		default:
			throw new IllegalArgumentException();
		}
	}

	public final Color2 applyTo(Color2 color) {
		// The value is null until update runs, and the ColorBuilder constructor never calls it, so
		// in that case the color is returned unchanged.
		if (value != null) {
			switch (type) {
			case COLOR:
				color.set((Color2) value);
				break;

			case VECTOR:
				color.set((AfterglowColor) value);
				break;

			case ANGLE:
				color.set((ColorBuilder) value);
				break;
			}
		}

		return color;
	}

	public final void update(final float t) {
		switch (type) {
		case COLOR:
			value = VectorTween.interpolate(t);
			break;

		case VECTOR:
			value = ColorTween.interpolate(t);
			break;

		case ANGLE:
			value = AngleTween.interpolate(t);
			break;
		}
	}

}
