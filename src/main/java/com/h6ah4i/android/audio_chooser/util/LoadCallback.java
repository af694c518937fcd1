/*
 * Deferred action that a LoadState runs when its placeholder timer fires.
 */
package com.h6ah4i.android.audio_chooser.util;

interface LoadCallback {
	public void run();
}
