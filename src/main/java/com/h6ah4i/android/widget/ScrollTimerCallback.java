/*
 * Package-private callback pair for a timer's start and stop.
 */
package com.h6ah4i.android.widget;

interface ScrollTimerCallback {
	void onStart();
	void onStop();
}
