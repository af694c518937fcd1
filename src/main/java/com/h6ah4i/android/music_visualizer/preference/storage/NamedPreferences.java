/*
 * Supplies a SharedPreferencesInjector with one named preference file opened in private mode;
 * subclasses only choose the name.
 */
package com.h6ah4i.android.music_visualizer.preference.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;

public class NamedPreferences extends SharedPreferencesInjector {
	private final Context context;
	private final String preferencesName;
	private final int preferencesMode;
	/**
	 * Null until onGetSharedPreferences first runs, then reused on every later call.
	 */
	private SharedPreferences preferences;

	public NamedPreferences(final Context context, final String preferencesName) {
		this.context = context;
		this.preferencesName = preferencesName;
		this.preferencesMode = Context.MODE_PRIVATE;
	}

	@Override
	public int getPreferencesMode() {
		return preferencesMode;
	}

	@Override
	public String getPreferencesName() {
		return preferencesName;
	}

	// Lazily opened on first access
	@Override
	public SharedPreferences onGetSharedPreferences() {
		// Opening is deferred to the first access, so constructing an instance touches no storage.
		if (preferences == null) {
			preferences = context.getSharedPreferences(preferencesName, preferencesMode);
		}
		
		return preferences;
	}
	
}
