/*
 * Holds a single integer identifier constant named expandable_list.
 */
package com.h6ah4i.android.view;

public final class IdRes {
	public static final int expandable_list = 0x7f0b0001;
}
