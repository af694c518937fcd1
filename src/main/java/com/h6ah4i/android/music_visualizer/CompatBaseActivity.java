/*
 * Gives activities a refreshOptionsMenu call that invalidates the options menu on Honeycomb and
 * later and does nothing on earlier versions.
 */
package com.h6ah4i.android.music_visualizer;

import android.os.Build;
import android.support.v4.app.FragmentActivity;

public class CompatBaseActivity extends FragmentActivity {

	public final void refreshOptionsMenu() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			invalidateOptionsMenu();
		}
	}
	
}
