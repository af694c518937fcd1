/*
 * Pairs a StrokePattern with a float score; a new instance starts with no pattern and a zero
 * score, and set fills both fields and returns the same instance.
 */
package com.h6ah4i.android.view;

final class PatternMatch {
	public StrokePattern pattern;
	public float score;
	public PatternMatch() {
		pattern = null;
		score = 0;
	}

	private PatternMatch set(StrokePattern pattern, float score) {
		this.pattern = pattern;
		this.score = score;

		return this;
	}
}
