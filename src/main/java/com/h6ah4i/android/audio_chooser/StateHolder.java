/*
 * Holds one public SearchViewWrapper reference; instances are created only through the byte
 * constructor.
 */
package com.h6ah4i.android.audio_chooser;

final class StateHolder {

	private StateHolder() {
	}

	StateHolder(byte unused) {
		this();
	}
	
	public com.h6ah4i.android.widget2.SearchViewWrapper state;
	
}
