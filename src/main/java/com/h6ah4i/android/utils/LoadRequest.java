/*
 * Request for AbstractImageLoader; isIcsOrLater() supplies its key, and with 0 no load starts.
 */
package com.h6ah4i.android.utils;

public class LoadRequest {
	public long isIcsOrLater() {
		return 0;
	}
}
