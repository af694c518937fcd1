/*
 * Callback interface with two methods, each taking an int level: one for progress and one for
 * completion.
 */
package com.h6ah4i.android.view;

public interface ProgressListener {
	void onProgress(int level);
	void onComplete(int level);
}
