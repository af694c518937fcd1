/*
 * Holds a private static helper that returns an activity's platform action bar as a plain Object,
 * for Honeycomb and later.
 */
package com.h6ah4i.android.compat;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

/*package*/ final class ActionBarAccess {
    private ActionBarAccess() {}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static Object getActionBar(Activity activity) {
		return activity.getActionBar();
	}
}
