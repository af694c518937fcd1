/*
 * Implements the header operations for Honeycomb and later by handing each call to the platform
 * PreferenceActivity. getHeaderHost finds the fragment shown in the framework's "prefs" container
 * and returns its PreferenceHolder.
 */
package com.h6ah4i.android.preference;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceActivity;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class HoneycombPreferenceHeaders extends PreferenceHeadersImpl {
	
	public HoneycombPreferenceHeaders() {}
	
	@Override
	public final void loadHeaders(PreferenceActivity preferenceActivity, Resources resources, int resId, List headers) {
        preferenceActivity.loadHeadersFromResource(resId, headers);
	}

	@Override
	public final boolean isMultiPane(PreferenceActivity preferenceActivity) {
		return preferenceActivity.isMultiPane();
	}
	
	@Override
	public final boolean hasHeaders(PreferenceActivity preferenceActivity) {
		return preferenceActivity.hasHeaders();
	}

	@Override
	public final PreferenceHolder getHeaderHost(PreferenceActivity preferenceActivity) {
		// The id is looked up by name in the system resources; getIdentifier returns 0 when no
		// such id exists, and the fragment lookup is then skipped.
		int id = Resources.getSystem().getIdentifier("prefs", "id", "android");
		Fragment fragment = (id != 0) ? preferenceActivity.getFragmentManager().findFragmentById(id) : null;
		
		// A holder is returned only when that container shows a PreferenceFragmentCompat; any
		// other fragment, or none, gives null.
		if (fragment != null && fragment instanceof PreferenceFragmentCompat) {
			PreferenceFragmentCompat fragmentCompat = (PreferenceFragmentCompat) fragment;
			return fragmentCompat.getPreferenceHolder();
		}
		
		return null;
	}
}
