/*
 * Settings for the colorful-orb renderer: a use-custom-color flag and five colors. The constructor
 * loads the six keys and their defaults from resources once. Each getter reads the stored value
 * through the inherited preferences and falls back to the matching default. resetToDefaults writes
 * every default back through one editor. getColor's index and getColorPreferenceKeys' array list
 * the colors in the same order, color 1 to color 5.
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
import com.h6ah4i.android.resources4.StringIds;

public final class ColorfulOrbConfig extends RendererPreference {
	public final String useCustomColorKey;
	public final String color1Key;
	public final String color2Key;
	public final String color3Key;
	public final String color4Key;
	public final String color5Key;
	/**
	 * This is the default for the flag stored under useCustomColorKey, not its current value;
	 * isUseCustomColor reads the stored one.
	 */
	public final boolean useCustomColor;
	public final int color1Default;
	public final int color2Default;
	public final int color3Default;
	public final int color4Default;
	public final int color5Default;
	/**
	 * Null until getColorPreferenceKeys first runs, then reused.
	 */
	private String[] colorKeys;

	public ColorfulOrbConfig(Context context, SharedPreferencesInjector prefs) {
		super(context, prefs);
		final Resources res = this.context.getResources();

		useCustomColorKey = res.getString(StringIds.pref_key_renderer_colorful_orb_use_custom_color);
		color1Key = res.getString(StringIds.pref_key_renderer_colorful_orb_color_1);
		color2Key = res.getString(StringIds.pref_key_renderer_colorful_orb_color_2);
		color3Key = res.getString(StringIds.pref_key_renderer_colorful_orb_color_3);
		color4Key = res.getString(StringIds.pref_key_renderer_colorful_orb_color_4);
		color5Key = res.getString(StringIds.pref_key_renderer_colorful_orb_color_5);

		useCustomColor = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_colorful_orb_use_custom_color);
		color1Default = res.getColor(ColorResources.pref_default_value_renderer_colorful_orb_color_1);
		color2Default = res.getColor(ColorResources.pref_default_value_renderer_colorful_orb_color_2);
		color3Default = res.getColor(ColorResources.pref_default_value_renderer_colorful_orb_color_3);
		color4Default = res.getColor(ColorResources.pref_default_value_renderer_colorful_orb_color_4);
		color5Default = res.getColor(ColorResources.pref_default_value_renderer_colorful_orb_color_5);
	}

	@Override
	public int getColor(int index) {
		// Index 0..4 maps to color 1..5; for example, getColor(2) reads color3Key, or returns
		// color3Default if nothing is stored.
		switch (index) {
			case 0:
				return preferences.getInt(color1Key, color1Default);
			case 1:
				return preferences.getInt(color2Key, color2Default);
			case 2:
				return preferences.getInt(color3Key, color3Default);
			case 3:
				return preferences.getInt(color4Key, color4Default);
			case 4:
				return preferences.getInt(color5Key, color5Default);
		}
		// Any index outside 0..4, negatives included, ends here.
		throw new IndexOutOfBoundsException();
	}

	/**
	 * Lint's CommitPrefEdits check is suppressed because the editor is finished inside
	 * EditorCompat.apply, not by a visible commit or apply call.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public boolean resetToDefaults() {
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(useCustomColorKey, useCustomColor);
		editor.putInt(color1Key, color1Default);
		editor.putInt(color2Key, color2Default);
		editor.putInt(color3Key, color3Default);
		editor.putInt(color4Key, color4Default);
		editor.putInt(color5Key, color5Default);
		EditorCompat.apply(editor);

		return true;
	}

	@Override
	public VisualizerType getVisualizerType() {
		return VisualizerType.ColorfulOrb;
	}

	@Override
	public String getUseCustomColorKey() {
		return useCustomColorKey;
	}

	@Override
	public String[] getColorPreferenceKeys() {
		// Every call returns the same array instance, so a caller that changes its elements
		// changes what later callers see. The use-custom-color key is not in it.
		if (colorKeys == null)
			colorKeys = new String[]{
					color1Key,
					color2Key,
					color3Key,
					color4Key,
					color5Key
			};
		return colorKeys;
	}

	@Override
	public boolean isUseCustomColor() {
		return preferences.getBoolean(useCustomColorKey, useCustomColor);
	}
}
