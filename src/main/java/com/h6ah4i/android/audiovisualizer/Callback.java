/*
 * A single no-argument callback that CallbackHandler invokes when one of its messages is handled.
 */
package com.h6ah4i.android.audiovisualizer;

public abstract interface Callback {
	
	void onCallback();
}
