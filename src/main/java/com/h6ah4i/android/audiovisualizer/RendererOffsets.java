/*
 * Mutable viewport values that SetOffsetsRunnable writes into. Smoothing starts at 0.5; every
 * other field starts at zero.
 */
package com.h6ah4i.android.audiovisualizer;

public final class RendererOffsets {
	public float smoothing;
	public int width;
	public float offsetY;
	public float scaleX;
	public int height;
	public float offsetX;
	
	{
		this.smoothing = 0.5f;
	}
}
