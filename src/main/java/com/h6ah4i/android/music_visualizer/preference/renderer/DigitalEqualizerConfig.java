/*
 * Settings for the digital-equalizer renderer: horizontal, vertical and highlight color pairs with
 * hue-mode flags, a highlight switch, an afterglow duration, reflection, and separate portrait and
 * landscape values for frequency resolution and level steps. The constructor loads keys and
 * defaults from resources once. Each getter reads the stored value and falls back to its default.
 * resetToDefaults writes all seventeen values back through one editor. Frequency resolutions are
 * stored as strings and read through getIntPreference, while the other numbers are stored as ints,
 * so the type written on reset must match the reader of each key.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class DigitalEqualizerConfig extends RendererPreference {
	public final String useCustomColorKey;
	public final String hColor1Key;
	public final String hColor2Key;
	public final String hHueModeKey;
	public final String vColor1Key;
	public final String vColor2Key;
	public final String vHueModeKey;
	public final String highlightEnableKey;
	public final String highlightColor1Key;
	public final String highlightColor2Key;
	public final String highlightHueModeKey;
	public final String afterglowDurationKey;
	public final String reflectionEnableKey;
	public final String freqResolutionPortKey;
	public final String freqResolutionLandKey;
	public final String levelStepsPortKey;
	public final String levelStepsLandKey;
	/**
	 * This is the default for the use-custom-color flag; isUseCustomColor reads the stored value.
	 */
	public final boolean useCustomColor;
	public final int hColor1Default;
	public final int hColor2Default;
	public final boolean hHueModeDefault;
	public final int vColor1Default;
	public final int vColor2Default;
	public final boolean vHueModeDefault;
	public final boolean highlightEnableDefault;
	public final int highlightColor1Default;
	public final int highlightColor2Default;
	public final boolean highlightHueModeDefault;
	public final int afterglowDurationDefault;
	public final boolean reflectionEnableDefault;
	/**
	 * Integer defaults for values that are kept as strings; resetToDefaults converts them with
	 * Integer.toString.
	 */
	public final int freqResolutionPortDefault;
	public final int freqResolutionLandDefault;
	public final int levelStepsPortDefault;
	public final int levelStepsLandDefault;
	/**
	 * Cached result of getColorPreferenceKeys, null until its first call.
	 */
	private String[] keys;

	public DigitalEqualizerConfig(Context context, SharedPreferencesInjector prefs) {
		super(context, prefs);
		final Resources res = this.context.getResources();

		useCustomColorKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_use_custom_color);
		hColor1Key = res.getString(StringIds.pref_key_renderer_digital_equalizer_h_color_1);
		hColor2Key = res.getString(StringIds.pref_key_renderer_digital_equalizer_h_color_2);
		hHueModeKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_h_hue_mode);
		vColor1Key = res.getString(StringIds.pref_key_renderer_digital_equalizer_v_color_1);
		vColor2Key = res.getString(StringIds.pref_key_renderer_digital_equalizer_v_color_2);
		vHueModeKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_v_hue_mode);
		highlightEnableKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_enable_highlighting);
		highlightColor1Key = res.getString(StringIds.pref_key_renderer_digital_equalizer_highlight_color_1);
		highlightColor2Key = res.getString(StringIds.pref_key_renderer_digital_equalizer_highlight_color_2);
		highlightHueModeKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_highlight_hue_mode);
		afterglowDurationKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_afterglow_duration);
		reflectionEnableKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_enable_reflection);
		freqResolutionPortKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_freq_resolution_port);
		freqResolutionLandKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_freq_resolution_land);
		levelStepsPortKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_num_level_steps_port);
		levelStepsLandKey = res.getString(StringIds.pref_key_renderer_digital_equalizer_num_level_steps_land);

		useCustomColor = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_digital_equalizer_use_custom_color);
		hColor1Default = res.getColor(ColorResources.pref_default_value_renderer_digital_equalizer_h_color_1);
		hColor2Default = res.getColor(ColorResources.pref_default_value_renderer_digital_equalizer_h_color_2);
		hHueModeDefault = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_digital_equalizer_h_hue_mode);
		vColor1Default = res.getColor(ColorResources.pref_default_value_renderer_digital_equalizer_v_color_1);
		vColor2Default = res.getColor(ColorResources.pref_default_value_renderer_digital_equalizer_v_color_2);
		vHueModeDefault = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_digital_equalizer_v_hue_mode);
		highlightEnableDefault = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_digital_equalizer_enable_highlighting);
		highlightColor1Default = res.getColor(ColorResources.pref_default_value_renderer_digital_equalizer_highlight_color_1);
		highlightColor2Default = res.getColor(ColorResources.pref_default_value_renderer_digital_equalizer_highlight_color_2);
		highlightHueModeDefault = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_digital_equalizer_highlight_hue_mode);
		afterglowDurationDefault = res.getInteger(PreferenceResources.pref_default_value_renderer_digital_equalizer_afterglow_duration);
		reflectionEnableDefault = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_digital_equalizer_enable_reflection);
		freqResolutionPortDefault = res.getInteger(PreferenceResources.pref_default_value_renderer_digital_equalizer_freq_resolution_port);
		freqResolutionLandDefault = res.getInteger(PreferenceResources.pref_default_value_renderer_digital_equalizer_freq_resolution_land);
		levelStepsPortDefault = res.getInteger(PreferenceResources.pref_default_value_renderer_digital_equalizer_num_level_steps_port);
		levelStepsLandDefault = res.getInteger(PreferenceResources.pref_default_value_renderer_digital_equalizer_num_level_steps_land);
	}

	/**
	 * Reads the afterglow duration as an int, the type resetToDefaults writes for this key.
	 */
	private int getAfterglowDuration() {
		return preferences.getInt(afterglowDurationKey, afterglowDurationDefault);
	}

	@Override
	public int getColor(int index) {
		// Indexes 0..5 cover only the six colors, in the order h1, h2, v1, v2, highlight 1,
		// highlight 2, so index 2 returns vertical color 1. This order differs from
		// getColorPreferenceKeys, where position 2 is the horizontal hue-mode key.
		switch (index) {
			case 0:
				return preferences.getInt(hColor1Key, hColor1Default);
			case 1:
				return preferences.getInt(hColor2Key, hColor2Default);
			case 2:
				return preferences.getInt(vColor1Key, vColor1Default);
			case 3:
				return preferences.getInt(vColor2Key, vColor2Default);
			case 4:
				return preferences.getInt(highlightColor1Key, highlightColor1Default);
			case 5:
				return preferences.getInt(highlightColor2Key, highlightColor2Default);
		}
		// Any index outside 0..5 ends here.
		throw new IndexOutOfBoundsException();
	}

	/**
	 * Suppressed because the editor is finished inside EditorCompat.apply, which the
	 * CommitPrefEdits lint check does not see.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean resetToDefaults() {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(useCustomColorKey, useCustomColor);
		editor.putInt(hColor1Key, hColor1Default);
		editor.putInt(hColor2Key, hColor2Default);
		editor.putBoolean(hHueModeKey, hHueModeDefault);
		editor.putInt(vColor1Key, vColor1Default);
		editor.putInt(vColor2Key, vColor2Default);
		editor.putBoolean(vHueModeKey, vHueModeDefault);
		editor.putBoolean(highlightEnableKey, highlightEnableDefault);
		editor.putInt(highlightColor1Key, highlightColor1Default);
		editor.putInt(highlightColor2Key, highlightColor2Default);
		editor.putBoolean(highlightHueModeKey, highlightHueModeDefault);
		editor.putInt(afterglowDurationKey, afterglowDurationDefault);
		editor.putBoolean(reflectionEnableKey, reflectionEnableDefault);
		// These two are written as strings because their getters read them through
		// getIntPreference; the level steps below are written as ints for getInt.
		editor.putString(freqResolutionPortKey, Integer.toString(freqResolutionPortDefault));
		editor.putString(freqResolutionLandKey, Integer.toString(freqResolutionLandDefault));
		editor.putInt(levelStepsPortKey, levelStepsPortDefault);
		editor.putInt(levelStepsLandKey, levelStepsLandDefault);
		EditorCompat.apply(editor);

		return true;
	}

	@Override
	public VisualizerType getVisualizerType() {
		return VisualizerType.DigitalEqualizer;
	}

	@Override
	public String getUseCustomColorKey() {
		return useCustomColorKey;
	}

	@Override
	public String[] getColorPreferenceKeys() {
		// Ten keys: the six colors, the three hue-mode flags and the highlight switch. The array
		// is built once and shared by every caller. The use-custom-color, afterglow, reflection,
		// resolution and level-step keys are left out.
		if (keys == null)
			keys = new String[]{
					hColor1Key,
					hColor2Key,
					hHueModeKey,
					vColor1Key,
					vColor2Key,
					vHueModeKey,
					highlightEnableKey,
					highlightColor1Key,
					highlightColor2Key,
					highlightHueModeKey
			};
		return keys;
	}

	public boolean isReflectionEnabled() {
		return preferences.getBoolean(reflectionEnableKey, reflectionEnableDefault);
	}

	@Override
	public boolean isUseCustomColor() {
		return preferences.getBoolean(useCustomColorKey, useCustomColor);
	}

	// Hue modes are stored as booleans and exposed as 0 / 1
	public int getHHueMode() {
		// A stored true gives 1 and a stored false gives 0; when nothing is stored, the resource
		// default decides.
		return !preferences.getBoolean(hHueModeKey, hHueModeDefault) ? 0 : 1;
	}

	public int getVHueMode() {
		return !preferences.getBoolean(vHueModeKey, vHueModeDefault) ? 0 : 1;
	}

	public int getHighlightHueMode() {
		return !preferences.getBoolean(highlightHueModeKey, highlightHueModeDefault) ? 0 : 1;
	}

	public boolean isHighlightEnabled() {
		return preferences.getBoolean(highlightEnableKey, highlightEnableDefault);
	}

	public int getFreqResolutionPort() {
		// Read through the inherited getIntPreference because this value is stored as a string, as
		// resetToDefaults shows.
		return getIntPreference(preferences, freqResolutionPortKey, freqResolutionPortDefault);
	}

	public int getFreqResolutionLand() {
		return getIntPreference(preferences, freqResolutionLandKey, freqResolutionLandDefault);
	}

	public int getLevelStepsPort() {
		// Read with getInt to match the int written by resetToDefaults; if a value of another type
		// is stored under this key, getInt throws ClassCastException.
		return preferences.getInt(levelStepsPortKey, levelStepsPortDefault);
	}

	public int getLevelStepsLand() {
		return preferences.getInt(levelStepsLandKey, levelStepsLandDefault);
	}
}
