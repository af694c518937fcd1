/*
 * Holds two integer constants named for a compatibility preference entry.
 */
package com.h6ah4i.android.view;

public final class StringRes {
	public static final int pref_compat_logic_id = 0x7f0d0108;
	public static final int pref_compat_title = 0x7f0d0109;
}
