/*
 * Holds a PreferenceFragment through a weak reference and forwards preference calls to it, so that
 * a holder such as PreferenceHolder can reach the fragment without keeping it alive. Every
 * forwarding method first calls getFragment. Once the fragment has been collected, getFragment
 * logs a warning and returns null. The void methods then do nothing, and the others return null.
 */
package com.h6ah4i.android.preference;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class FragmentRef {
    
	private static final String TAG = FragmentRef.class.getSimpleName();
	/**
	 * Weak, so the fragment can be garbage collected while this object is still referenced; get()
	 * then returns null.
	 */
	final WeakReference fragmentRef;

	public FragmentRef(PreferenceFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}
	
	/**
	 * Returns the fragment, or null once it has been collected, logging a warning on every such
	 * call so a silently skipped operation leaves a trace.
	 */
	final PreferenceFragment getFragment() {
		PreferenceFragment fragment = (PreferenceFragment) fragmentRef.get();
		
		if (fragment == null) {
			Log.w(TAG, "PreferenceFragment instance is not available!");
		}
		
		return fragment;
	}
	
	
	private void addPreferencesFromIntent(Intent intent) {
		PreferenceFragment fragment = getFragment();
		
		if (fragment != null)
			fragment.addPreferencesFromIntent(intent);
	}

	private void addPreferencesFromResource(int preferencesResId) {
		PreferenceFragment fragment = getFragment();
		
		if (fragment != null)
			fragment.addPreferencesFromResource(preferencesResId);
	}

	private Preference findPreference(CharSequence key) {
		PreferenceFragment fragment = getFragment();
		// Null both when the fragment is gone and when it has no preference with this key.
		return (fragment == null) ? null : fragment.findPreference(key);
	}

	private void onActivityResult(int requestCode, int resultCode, Intent data) {
		PreferenceFragment fragment = getFragment();
		
		if (fragment != null)
			fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	private void startActivityForResult(Intent intent, int requestCode) {
		PreferenceFragment fragment = getFragment();
		
		if (fragment != null)
			fragment.startActivityForResult(intent, requestCode);
	}
	
	private PreferenceManager getPreferenceManager() {
		PreferenceFragment fragment = getFragment();
		return (fragment == null) ? null : fragment.getPreferenceManager();
	}
	
	private PreferenceScreen getPreferenceScreen() {
		PreferenceFragment fragment = getFragment();
		return (fragment == null) ? null : fragment.getPreferenceScreen();
	}
	
	private Activity getActivity() {
		PreferenceFragment fragment = getFragment();
		// Null when the fragment is gone, and also whatever the fragment itself returns while it
		// is detached.
		return (fragment == null) ? null : fragment.getActivity();
	}
	
}
