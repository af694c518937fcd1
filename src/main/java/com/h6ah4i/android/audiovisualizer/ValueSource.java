/*
 * Supplies one int value; DEFAULT_VALUE is -1.
 */
package com.h6ah4i.android.audiovisualizer;

public abstract interface ValueSource {
	public static final int DEFAULT_VALUE = -1;
	
	int getValue();
}
