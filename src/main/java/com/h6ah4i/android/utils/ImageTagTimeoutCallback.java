/*
 * Action an ImageTagTimer runs once its delay elapses.
 */
package com.h6ah4i.android.utils;

public interface ImageTagTimeoutCallback {
	public void onTimeout();
}
