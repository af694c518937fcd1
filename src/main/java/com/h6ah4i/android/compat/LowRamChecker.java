/*
 * Strategy for asking whether a device counts as low-RAM; LowRamHelper chooses one implementation
 * by API level.
 */
package com.h6ah4i.android.compat;

import android.app.ActivityManager;

/* package */interface LowRamChecker {
	boolean isLowRamDevice(ActivityManager am);
}
