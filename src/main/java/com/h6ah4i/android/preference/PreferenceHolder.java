/*
 * Routes preference operations to the owner it was built with: a PreferenceActivity directly, or a
 * PreferenceFragment reached through a FragmentRef. The constructor sets exactly one of activity
 * and fragmentHolder. Each routing method tries fragmentHolder first, then activity. When no owner
 * is available, as after onDestroy or once the fragment has been collected, it does nothing or
 * returns null. The lifecycle callbacks are empty, and the class is not final, so subclasses may
 * override them.
 */
package com.h6ah4i.android.preference;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import android.support.annotation.Keep;

@Keep
public class PreferenceHolder {
	
	public Context mContext;
	private final int containerId;
	private PreferenceActivity activity;
	private FragmentRef fragmentHolder;
	
	/**
	 * parent must be a PreferenceActivity or a FragmentRef; anything else, including null, throws
	 * IllegalStateException. id is kept only to be returned by getId.
	 */
	public PreferenceHolder(Context context, Object parent, int id) {
		mContext = context;
		containerId = id;
		
		if (parent instanceof PreferenceActivity) {
			activity = (PreferenceActivity) parent;
		}
		else if (parent instanceof FragmentRef){
			fragmentHolder = (FragmentRef) parent;
		}
		else {
			throw new IllegalStateException("Invalid preference logic holder.");
		}
	}
	
	/**
	 * Uses the activity when there is one, otherwise the fragment's activity, which is null once
	 * the fragment is collected.
	 */
	private Activity resolveActivity() {
		if (activity != null) {
			return activity;
		} else {
			PreferenceFragment fragment = fragmentHolder.getFragment();
			return (fragment != null) ? fragment.getActivity() : null;
		}
	}
	
	// public interface methods
	
	public void addPreferencesFromIntent(Intent intent) {
		// When the fragment has been collected the call is dropped, and FragmentRef logs a
		// warning.
		if (fragmentHolder != null) {
			PreferenceFragment fragment = fragmentHolder.getFragment();
			
			if (fragment != null)
				fragment.addPreferencesFromIntent(intent);
		}
		else if (activity != null) {
			activity.addPreferencesFromIntent(intent);
		}
	}
	
	public void addPreferencesFromResource(int preferencesResId) {
		if (fragmentHolder != null) {
			PreferenceFragment fragment = fragmentHolder.getFragment();
			
			if (fragment != null)
				fragment.addPreferencesFromResource(preferencesResId);
		}
		else if (activity != null) {
			activity.addPreferencesFromResource(preferencesResId);
		}
	}
	
	/**
	 * Returns null when there is no owner, when the fragment is gone, or when no preference has
	 * this key.
	 */
	public Preference findPreference(CharSequence key) {
		Preference pref;
		
		if (fragmentHolder != null) {
			PreferenceFragment fragment = fragmentHolder.getFragment();
			pref = (fragment == null) ? null : fragment.findPreference(key);
		}
		else if (activity != null) {
			pref = activity.findPreference(key);
		}
		else {
			pref = null;
		}
		
		return pref;
	}
	
	
	public final Context getContext() {
		return mContext;
	}

	public int getId() {
		return containerId;
	}

	/**
	 * Null when the owner is gone, so callers must check before use.
	 */
	public PreferenceManager getPreferenceManager() {
		if (fragmentHolder != null) {
			PreferenceFragment fragment = fragmentHolder.getFragment();
			return (fragment == null) ? null : fragment.getPreferenceManager();
		}
		else if (activity != null) {
			return activity.getPreferenceManager();
		}
		
		return null;
	}
	
	public PreferenceScreen getPreferenceScreen() {
		if (fragmentHolder != null) {
			PreferenceFragment fragment = fragmentHolder.getFragment();
			return (fragment == null) ? null : fragment.getPreferenceScreen();
		}
		else if (activity != null) {
			return activity.getPreferenceScreen();
		}
		
		return null;
	}

	/**
	 * Returns null after onDestroy, because onDestroy clears mContext.
	 */
	public final Resources getResources() {
		return (mContext == null) ? null : mContext.getResources();
	}

	
	// Destroy life cycle
	
	public void onDestroy() {
		// Dropping the context and owner references stops this holder from keeping them alive.
		// Afterwards getContext and getResources return null, and the routing methods do nothing
		// or return null.
		if (mContext != null)
			mContext = null;

		if (activity != null)
			activity = null;
	
		if (fragmentHolder != null)
			fragmentHolder = null;
	}
	

	// Life cycle callbacks

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

    /**
     * Empty, so results are not forwarded to the owner; subclasses that need them override this
     * method.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
    
	/**
	 * The result is delivered through the fragment or the activity that starts the request,
	 * depending on which owner is set.
	 */
	public void startActivityForResult(Intent intent, int requestCode) {
		if (fragmentHolder != null) {
			PreferenceFragment fragment = fragmentHolder.getFragment();
			
			if (fragment != null)
				fragment.startActivityForResult(intent, requestCode);
		}
		else if (activity != null) {
			activity.startActivityForResult(intent, requestCode);
		}
    }
}
