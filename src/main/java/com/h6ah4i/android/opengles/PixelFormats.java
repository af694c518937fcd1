/*
 * Gives GLES20 pixel-format enums local names; Texture2D maps each to an unsized format and a
 * pixel type, and rejects other values.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLES20;

/**
 * Color formats for texture rendering.
 */
public final class PixelFormats {
	public static final int RGB = GLES20.GL_RGB;
	public static final int RGB565 = GLES20.GL_RGB565;

	public static final int RGBA = GLES20.GL_RGBA;
	public static final int RGBA4 = GLES20.GL_RGBA4;
	public static final int RGB5_A1 = GLES20.GL_RGB5_A1;

	public static final int ALPHA = GLES20.GL_ALPHA;

	/**
	 * The private constructor keeps this constants-only class from being instantiated.
	 */
	private PixelFormats() {
	}
}
