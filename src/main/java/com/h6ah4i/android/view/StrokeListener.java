package com.h6ah4i.android.view;

/**
 * Both callbacks take no arguments, so listeners receive no stroke data.
 */
public interface StrokeListener {
	void start();
	void end();
}
