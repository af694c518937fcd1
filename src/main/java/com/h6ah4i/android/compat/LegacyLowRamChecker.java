/*
 * Low-RAM check for releases before KitKat that answers false without consulting the
 * ActivityManager.
 */
package com.h6ah4i.android.compat;

import android.app.ActivityManager;

/* package */final class LegacyLowRamChecker implements LowRamChecker {
	@Override
	public boolean isLowRamDevice(ActivityManager am) {
		return false;
	}
}
