/*
 * A TextView that reads its shadow radius, offsets and color from styled attributes and keeps them
 * in fields that the getters return. Both the constructor and every setShadowLayer call go through
 * setShadowValues. It stores the values, then applies the shadow, or clears it from the paint when
 * the color is transparent.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;
import com.h6ah4i.android.view.StyleableRes;

public final class ShadowTextView extends TextView {

	private float mShadowRadius;
	private float mShadowDx;
	private float mShadowDy;
	private int mShadowColor;

	public ShadowTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// getDimension converts the attribute units to pixels. Missing attributes default to 0,
		// and a missing color is 0, which is transparent, so no shadow is drawn.
		final TypedArray attributes = context.obtainStyledAttributes(attrs,
				StyleableRes.TextViewShadowDips);
		final float shadowRadius = attributes.getDimension(
				StyleableRes.TextViewShadowDips_shadowRadius, 0);
		final float shadowDx = attributes.getDimension(
				StyleableRes.TextViewShadowDips_shadowDx, 0);
		final float shadowDy = attributes.getDimension(
				StyleableRes.TextViewShadowDips_shadowDy, 0);
		final int shadowColor = attributes.getColor(
				StyleableRes.TextViewShadowDips_shadowColor, 0);
		// Recycled once all four values are read; the array must not be used after this.
		attributes.recycle();

		setShadowValues(shadowRadius, shadowDx, shadowDy, shadowColor);
	}

	private void setShadowValues(final float radius, final float dx,
			final float dy, final int color) {
		mShadowRadius = radius;
		mShadowDx = dx;
		mShadowDy = dy;
		mShadowColor = color;

		// Color.TRANSPARENT is 0, so a zero color clears the paint's shadow instead of setting
		// one.
		if (mShadowColor != Color.TRANSPARENT) {
			super.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy,
					mShadowColor);
		} else {
			getPaint().clearShadowLayer();
		}
	}

	/**
	 * These getters give the last stored values, even when the shadow was cleared for a
	 * transparent color.
	 */
	public final int getShadowColorCompat() {
		return mShadowColor;
	}

	public final float getShadowDxCompat() {
		return mShadowDx;
	}

	public final float getShadowDyCompat() {
		return mShadowDy;
	}

	public final float getShadowRadiusCompat() {
		return mShadowRadius;
	}

	/**
	 * Routing the override through setShadowValues keeps the fields in step with what is drawn.
	 */
	@Override
	public final void setShadowLayer(final float radius, final float dx,
			final float dy, final int color) {
		setShadowValues(radius, dx, dy, color);
	}
}
