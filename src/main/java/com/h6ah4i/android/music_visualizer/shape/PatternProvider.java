/*
 * Abstract source of indexed int-array animation frames with a fixed width, height and frame
 * count.
 */
package com.h6ah4i.android.music_visualizer.shape;

public abstract class PatternProvider {
	public abstract int[] getFrame(int index);
	public abstract int getWidth();
	public abstract int getHeight();
	public abstract int getFrameCount();
}
