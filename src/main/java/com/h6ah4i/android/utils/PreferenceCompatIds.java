/*
 * Holds two fixed integer identifiers as public constants.
 */
package com.h6ah4i.android.utils;

public final class PreferenceCompatIds {
	public static final int pref_compat_logic_id = 0x7f0d0108;
	public static final int pref_compat_title = 0x7f0d0109;
}
