/*
 * Three int constants with consecutive values, named for the choices none, triangle and underline.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class IdResources {
	public static final int none = 2131427331;

	public static final int triangle = 2131427332;

	public static final int underline = 2131427333;
}
