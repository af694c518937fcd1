/*
 * Reads and resets the album-art renderer's single setting, the camera type. The constructor
 * resolves the preference key and its default from resources. getCameraType reads the stored value
 * and resetToDefaults writes the default back. The value is stored as a decimal string and
 * converted to an int on every read.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class AlbumArtConfig extends RendererPreference {
	public final String cameraTypeKey;
	public final int defaultCameraType;

	public AlbumArtConfig(Context context, SharedPreferencesInjector prefs) {
		super(context, prefs);
		final Resources res = this.context.getResources();

		cameraTypeKey = res.getString(StringIds.pref_key_renderer_album_art_camera_type);
		defaultCameraType = res.getInteger(PreferenceResources.pref_default_value_renderer_album_art_camera_type);
	}

	@Override
	@SuppressLint("CommitPrefEdits")
	public boolean resetToDefaults() {
		final SharedPreferences.Editor editor = preferences.edit();
		// Writes the default as a string, the form getCameraType parses; the method always returns
		// true.
		editor.putString(cameraTypeKey, Integer.toString(defaultCameraType));
		EditorCompat.apply(editor);
		return true;
	}

	@Override
	public VisualizerType getVisualizerType() {
		return VisualizerType.AlbumArt;
	}

	public int getCameraType() {
		// The default is converted to a string because the stored value is a string; a stored "2"
		// yields 2, and a non-numeric value makes parseInt throw NumberFormatException.
		return Integer.parseInt(preferences.getString(cameraTypeKey, Integer.toString(defaultCameraType)));
	}
}
