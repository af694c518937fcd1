/*
 * Picks a LowRamChecker once, in the static initializer, by API level: the platform query on
 * KitKat and later, otherwise one that answers false. isLowRamDevice delegates to that choice.
 */
package com.h6ah4i.android.compat;

import android.app.ActivityManager;
import android.os.Build;

public final class LowRamHelper {
	private static LowRamChecker lowRamChecker;

	private static boolean isLowRamDevice(ActivityManager am) {
		return lowRamChecker.isLowRamDevice(am);
	}

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			lowRamChecker = new ModernLowRamChecker();
		} else {
			lowRamChecker = new LegacyLowRamChecker();
		}
	}

	private LowRamHelper() {
	}
}
