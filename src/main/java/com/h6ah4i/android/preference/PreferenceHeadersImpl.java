/*
 * Contract for the two header strategies that PreferenceHeaders chooses between. They load headers
 * from an XML resource into a list, report multi-pane and header state, and return the
 * PreferenceHolder hosting the preferences.
 */
package com.h6ah4i.android.preference;

import android.content.res.Resources;
import android.preference.PreferenceActivity;

import java.util.List;

abstract class PreferenceHeadersImpl {
	
	public PreferenceHeadersImpl() {}
	
	abstract public void loadHeaders(PreferenceActivity activity, Resources resources, int resId, List headers);
	abstract public boolean isMultiPane(PreferenceActivity activity);
	abstract public boolean hasHeaders(PreferenceActivity activity);
	abstract public PreferenceHolder getHeaderHost(PreferenceActivity activity);
	
}
