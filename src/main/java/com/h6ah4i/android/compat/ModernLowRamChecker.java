/*
 * Low-RAM check for KitKat and later that returns the answer of ActivityManager.isLowRamDevice; am
 * must not be null.
 */
package com.h6ah4i.android.compat;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.KITKAT)
/* package */final class ModernLowRamChecker implements LowRamChecker {
	@Override
	public boolean isLowRamDevice(ActivityManager am) {
		return am.isLowRamDevice();
	}
}
