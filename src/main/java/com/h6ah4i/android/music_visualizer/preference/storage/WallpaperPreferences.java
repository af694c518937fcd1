/*
 * Preference store for the wallpaper, kept in one fixed-name private file that every instance
 * shares.
 */
package com.h6ah4i.android.music_visualizer.preference.storage;

import android.content.Context;

public final class WallpaperPreferences extends NamedPreferences {
	public static final String PREFS_NAME = "com.h6ah4i.android.music_visualizer2.wallpaper_prefs";

	public WallpaperPreferences(Context context) {
		super(context, PREFS_NAME);
	}
}
