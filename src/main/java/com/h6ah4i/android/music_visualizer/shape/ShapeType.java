/*
 * Lists the four shapes that ShapeFactory maps to pattern providers.
 */
package com.h6ah4i.android.music_visualizer.shape;

public enum ShapeType {
	Heart,
	Star,
	Diamond,
	Circle,
}
