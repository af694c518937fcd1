/*
 * Mutable two-dimensional float vector with an extra int index field; set overwrites both
 * coordinates and returns the same instance for chaining.
 */
package com.h6ah4i.android.view;

import android.annotation.SuppressLint;

import com.h6ah4i.math.singlef.util.FloatMath;

/**
 * ２次元ベクトルを保持するクラス
 */
public final class Vector2 {
	public float x = 0;

	public float y = 0;

	public int index = 0;

	public Vector2() {
	}

	private Vector2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	private float angle() {
		return FloatMath.atan2(y, x);
	}

	private float length() {
		return FloatMath.fastSqrt(lengthSquared());
	}

	public final float lengthSquared() {
		return x * x + y * y;
	}

	public final Vector2 set(float x, float y) {
		this.x = x;
		this.y = y;
		return this;
	}

	@Override
	@SuppressLint("DefaultLocale")
	public final String toString() {
		// Formats each coordinate to one decimal place, as in (1.0, -2.5), using the default
		// locale, so the decimal separator can differ.
		return String.format("(%.1f, %.1f)", x, y);
	}
}
