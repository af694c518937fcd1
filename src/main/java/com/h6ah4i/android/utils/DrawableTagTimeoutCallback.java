/*
 * Action a DrawableTagTimer runs once its delay elapses.
 */
package com.h6ah4i.android.utils;

public interface DrawableTagTimeoutCallback {
	public void onTimeout();
}
