/*
 * Reads the current theme's action bar height in pixels for API 11 and later, and returns 0 when
 * the attribute can't be resolved.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;

@TargetApi(11)
public final class ActionBarUtils {

	private ActionBarUtils() {
	}
	
	public static int getActionBarSize(Context context) {
		int actionBarHeight = 0;

		try {
			TypedArray actionBarSizeTypedArray = context.getTheme()
					.obtainStyledAttributes(
							new int[] { android.R.attr.actionBarSize });
			// getDimension falls back to 0 when the attribute is unset, and any exception also
			// leaves the result at 0.
			actionBarHeight = (int) actionBarSizeTypedArray.getDimension(0,
					0);
			actionBarSizeTypedArray.recycle();
		} catch (Exception ignored) {
		}
		return actionBarHeight;
	}
}
