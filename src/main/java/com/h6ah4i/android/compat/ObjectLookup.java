package com.h6ah4i.android.compat;

/**
 * Looks up an object by its string id.
 */
public interface ObjectLookup {
	/**
	 * What an unknown id returns is up to each implementation.
	 */
	Object lookup(String classId);
}
