/*
 * Returns the activity's action bar on API 11 and up, or null below that level or when the method
 * is missing at runtime.
 */
package com.h6ah4i.android.compat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;

public final class ActionBarCompat {

	@SuppressLint("NewApi")
	public static ActionBar getActionBar(Activity activity) {
		if (Build.VERSION.SDK_INT >= 11) {
			try {
				return activity.getActionBar();
			} catch (NoSuchMethodError e) {
			}
		}

		return null;
	}

}
