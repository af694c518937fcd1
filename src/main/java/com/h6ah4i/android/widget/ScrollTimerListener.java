/*
 * Public start and stop callbacks, matching ScrollTimerCallback's two methods.
 */
package com.h6ah4i.android.widget;

public interface ScrollTimerListener {
	void onStart();
	void onStop();
}
