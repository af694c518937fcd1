/*
 * Holds a single fixed resource id constant, with no logic.
 */
package com.h6ah4i.android.resourceids;

public final class MiscResourceIds {
	// Misc
	public final static int app_supported_locales = 0x7f070000;
}
