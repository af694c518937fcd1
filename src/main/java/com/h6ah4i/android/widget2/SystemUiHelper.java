/*
 * Sets system UI visibility flags on a view, silently skipping devices below API level 11.
 */
package com.h6ah4i.android.widget2;

import android.os.Build;
import android.view.View;

public final class SystemUiHelper {
    public static void setSystemUiVisibility(View targetView, int options) {
    	if (android.os.Build.VERSION.SDK_INT >= 11 /* Build.VERSION_CODES.HONEYCOMB */) {
    		targetView.setSystemUiVisibility(options);
    	}
    }
}
