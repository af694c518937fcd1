package com.h6ah4i.android.utils;

/**
 * Callback signalling that an operation has ended.
 */
public interface Completable {

	/**
	 * end of operation
	 */
	void onDone();

}
