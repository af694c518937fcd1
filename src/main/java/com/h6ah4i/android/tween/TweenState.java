/*
 * Base for the tweens, holding untyped start and end values plus a reused current value.
 */
package com.h6ah4i.android.tween;

public abstract class TweenState {
	public Object startValue;
	public Object endValue;
	public Object currentValue;
}
