/*
 * Holds fixed integer ids for boolean resources as plain constants, with no lookup logic.
 */
package com.h6ah4i.android.resourceids;

public final class BoolResourceIds {
	// Boolean
	public final static int android_ics_or_later = 0x7f080000;
	public final static int android_jb_mr1_or_later = 0x7f080001;
	public final static int android_jb_mr2_or_later = 0x7f080002;
	public final static int android_jb_or_later = 0x7f080003;
	public final static int android_kitkat_or_later = 0x7f080004;
	public final static int android_lollipop_or_later = 0x7f080005;
	/**
	 * These two ids jump to 0x7f080054 and 0x7f080055 instead of following the sequence above.
	 */
	public final static int use_fixed_size_appwidget = 0x7f080054;
	public final static int use_resizable_appwidget = 0x7f080055;
}
