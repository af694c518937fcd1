/*
 * Static facade over the preference header operations. The static initialiser picks one
 * implementation by SDK level, once per class load: the platform-backed one from Honeycomb on, the
 * self-parsing one before. Every method forwards to it unchanged.
 */
package com.h6ah4i.android.preference;

import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceActivity;

import java.util.List;

public final class PreferenceHeaders {
	
	/**
	 * Marks a header with no id. The legacy parser stores it cast to int, as -1.
	 */
	public static final long NO_ID = -1;

	private static PreferenceHeadersImpl impl;
	
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			impl = new HoneycombPreferenceHeaders();
		} else {
			impl = new LegacyPreferenceHeaders();
		}
	}
	
	public static void loadHeaders(PreferenceActivity activity, Resources resources, int resid, List headers) {
		impl.loadHeaders(activity, resources, resid, headers);
	}
	
	public static boolean isMultiPane(PreferenceActivity activity) {
		return impl.isMultiPane(activity);
	}
	
	public static boolean hasHeaders(PreferenceActivity activity) {
		return impl.hasHeaders(activity);
	}
	
	public static PreferenceHolder getHeaderHost(PreferenceActivity activity) {
		return impl.getHeaderHost(activity);
	}

}
