/*
 * Empty request object passed along the drawable loading path; its only helper is private and
 * returns 0.
 */
package com.h6ah4i.android.utils;

public final class DrawableRequest {
	protected DrawableRequest() {
	}

	private static long getKey() {
		return 0;
	}
}
