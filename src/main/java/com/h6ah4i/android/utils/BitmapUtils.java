/*
 * Static bitmap checks: a bitmap is valid when it is non-null and not recycled, and isSameBitmap
 * gives a cheap sampled comparison.
 */
package com.h6ah4i.android.utils;

import android.graphics.Bitmap;

public final class BitmapUtils {
	private BitmapUtils() {
	};

	public static boolean isValid(final Bitmap bitmap) {
		return bitmap != null && !bitmap.isRecycled();
	}

	/**
	 * Not a full comparison. After matching width, height and row bytes it compares only nine
	 * pixels: the four corners, the centre, and the points a quarter and three quarters along each
	 * centre line. Bitmaps that differ elsewhere still count as equal.
	 */
	public static final boolean isSameBitmap(final Bitmap bmp1,
			final Bitmap bmp2) {
		if (bmp1 == null || bmp2 == null)
			return false;

		// Identity is checked before recycling, so a recycled bitmap still equals itself.
		if (bmp1 == bmp2)
			return true;

		if (bmp1.isRecycled() || bmp2.isRecycled())
			return false;

		if (bmp1.getWidth() != bmp2.getWidth())
			return false;

		if (bmp1.getHeight() != bmp2.getHeight())
			return false;

		if (bmp1.getRowBytes() != bmp2.getRowBytes())
			return false;

		// For example, an 8x4 bitmap samples the centre (4,2) and the points (4,1), (4,3), (2,2)
		// and (6,2).
		final int w = bmp1.getWidth();
		final int h = bmp1.getHeight();
		final int hw = w / 2;
		final int hh = h / 2;
		final int qw = w / 4;
		final int qh = h / 4;
		final int tqw = w * 3 / 4;
		final int tqh = h * 3 / 4;

		return (bmp1.getPixel(0, 0) == bmp2.getPixel(0, 0))
				&& (bmp1.getPixel(w - 1, 0) == bmp2.getPixel(w - 1, 0))
				&& (bmp1.getPixel(0, h - 1) == bmp2.getPixel(0, h - 1))
				&& (bmp1.getPixel(w - 1, h - 1) == bmp2.getPixel(w - 1, h - 1))
				&& (bmp1.getPixel(hw, hh) == bmp2.getPixel(hw, hh))
				&& (bmp1.getPixel(hw, qh) == bmp2.getPixel(hw, qh))
				&& (bmp1.getPixel(hw, tqh) == bmp2.getPixel(hw, tqh))
				&& (bmp1.getPixel(qw, hh) == bmp2.getPixel(qw, hh))
				&& (bmp1.getPixel(tqw, hh) == bmp2.getPixel(tqw, hh));
	}

	public static Bitmap getValidBitmap(final Bitmap bitmap) {
		return isValid(bitmap) ? bitmap : null;
	}
}
