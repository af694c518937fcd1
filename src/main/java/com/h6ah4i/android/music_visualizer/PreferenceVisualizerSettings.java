/*
 * Implements PlayerState over preferences, using three preference groups that share one
 * PackagePreferences scope. Scrobbling is read from MiscPreferences, audio effects from
 * AudioEffectsPreferences, and shuffle states, repeat mode and shuffle mode from AppState. Repeat
 * and shuffle modes are normalized both when written and when read, so only known codes come back.
 * Writes go through EditorCompat.apply.
 */
package com.h6ah4i.android.music_visualizer;

import android.content.Context;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.builtin_player.PlayerState;
import com.h6ah4i.android.music_visualizer.preference.storage.PackagePreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.AppState;
import com.h6ah4i.android.music_visualizer.preference.settings.AudioEffectsPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;

public final class PreferenceVisualizerSettings extends PlayerState {

	/**
	 * Holds the AppState group, the source of shuffle states and of the repeat and shuffle modes.
	 */
	private AppState playbackModePrefs;
	private AudioEffectsPreferences displayPrefs;
	private MiscPreferences visualizerPrefs;
    
	public PreferenceVisualizerSettings(Context context) {
		// One scope object is shared by all three groups.
		PackagePreferences packageScope = new PackagePreferences(context);
		
		playbackModePrefs = new AppState(context, packageScope);
		displayPrefs = new AudioEffectsPreferences(context, packageScope);
		visualizerPrefs = new MiscPreferences(context, packageScope);
	}
	
	@Override
	public boolean isScrobblingEnabled() {
		MiscPreferences prefs = this.visualizerPrefs;
		// Reads the key and default held by the group directly, so an unset key yields
		// defaultUseScrobbling.
		return prefs.preferences.getBoolean(prefs.useScrobblingKey, prefs.defaultUseScrobbling);
	}
	
	@Override
	public boolean isAudioEffectsEnabled() {
		return displayPrefs.isEnabled();
	}
	
	@Override
	public int getAudioEffectsType() {
		return displayPrefs.getAudioEffectsType();
	}

	@Override
	public String getShuffleStates() {
		AppState prefs = this.playbackModePrefs;
		// Returns an empty string when no shuffle states have been stored.
		return prefs.preferences.getString(prefs.shuffleStatesKey, prefs.defaultShuffleStates);
	}

	@Override
	public void setShuffleStates(String shuffleStates) {
		AppState prefs = this.playbackModePrefs;
		EditorCompat.apply(prefs.preferences.edit().putString(prefs.shuffleStatesKey, shuffleStates));
	}

	@Override
	public int getRepeatMode() {
		int repeatMode = 0;
		AppState prefs = this.playbackModePrefs;
		// Any stored value other than 1 or 2, an unset key included, reads as 0; a stored 7
		// returns 0.
		switch (prefs.preferences.getInt(prefs.repeatModeKey, 0)) {
			case 1:
				repeatMode = 1;
				break;
			case 2:
				repeatMode = 2;
				break;
			default:
				break;
		}
		return repeatMode;
	}

	@Override
	public void setRepeatMode(int repeatMode) {
		int value = 0;
		AppState prefs = this.playbackModePrefs;
		// Values other than 1 and 2 are written as 0, so setRepeatMode(-1) stores 0.
		switch (repeatMode) {
			case 1:
				value = 1;
				break;
			case 2:
				value = 2;
				break;
			default:
				break;
		}
		EditorCompat.apply(prefs.preferences.edit().putInt(prefs.repeatModeKey, value));
	}

	@Override
	public int getShuffleMode() {
		int shuffleMode = 0;
		AppState prefs = this.playbackModePrefs;
		// Only 1 is kept; every other stored value, such as 2, reads as 0.
		switch (prefs.preferences.getInt(prefs.shuffleModeKey, 0)) {
			case 1:
				shuffleMode = 1;
				break;
			default:
				break;
		}
		return shuffleMode;
	}

	@Override
	public void setShuffleMode(int shuffleMode) {
		int value = 0;
		AppState prefs = this.playbackModePrefs;
		// Anything but 1 is stored as 0.
		switch (shuffleMode) {
			case 1:
				value = 1;
				break;
			default:
				break;
		}
		EditorCompat.apply(prefs.preferences.edit().putInt(prefs.shuffleModeKey, value));
	}
}
