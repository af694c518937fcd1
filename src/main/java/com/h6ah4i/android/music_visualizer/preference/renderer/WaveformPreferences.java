/*
 * Holds the keys, resource defaults and typed getters for the waveform renderer's settings in
 * SharedPreferences. The settings form four color groups (base, H, V, afterglow), each with two
 * colors and a hue-mode flag; base and afterglow also carry a transition speed and an
 * HSV-interpolation flag. Drawing options cover stroke width, afterglow duration and vertical
 * stretch, scroll mode and window, a low-pass filter with cutoff, and a vertical scale for each
 * orientation. The constructor resolves every key and default from resources. Getters read with
 * those defaults as fallbacks, and resetToDefaults writes every default back in one batch.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class WaveformPreferences extends RendererPreference {

    /**
     * Keys are fixed at construction from string resources, and stored values are found by these
     * exact strings. Changing a resource value leaves values saved under the old name unread, so
     * the defaults apply.
     */
    public final String keyUseCustomColor;

    /**
     * Base and afterglow have five keys each: two colors, speed, HSV flag and hue mode. The H and
     * V groups below have only two colors and a hue mode.
     */
    public final String keyBaseColor1;
    public final String keyBaseColor2;
    public final String keyBaseTransitionSpeed;
    public final String keyBaseInterpolationHsv;
    public final String keyBaseHueMode;

    public final String keyHColor1;
    public final String keyHColor2;
    public final String keyHHueMode;

    public final String keyVColor1;
    public final String keyVColor2;
    public final String keyVHueMode;

    public final String keyAfterglowColor1;
    public final String keyAfterglowColor2;
    public final String keyAfterglowTransitionSpeed;
    public final String keyAfterglowInterpolationHsv;
    public final String keyAfterglowHueMode;

    /**
     * These keys hold drawing options rather than colors and are not in getColorPreferenceKeys.
     */
    public final String keyStrokeWidth;
    public final String keyAfterglowDuration;
    public final String keyScrollMode;
    public final String keyScrollWindowSize;
    public final String keyUseLpf;
    public final String keyLpfCutoffFreq;
    public final String keyVScalePortrait;
    public final String keyVScaleLandscape;
    public final String keyAfterglowVStretch;


    /**
     * Defaults mirror the keys one for one. Each field's Java type fixes which put and get calls
     * its key uses.
     */
    public final boolean defaultUseCustomColor;
    public final int defaultBaseColor1;
    public final int defaultBaseColor2;
    public final int defaultBaseTransitionSpeed;
    public final boolean defaultBaseInterpolationHsv;
    public final boolean defaultBaseHueMode;

    public final int defaultHColor1;
    public final int defaultHColor2;
    public final boolean defaultHHueMode;

    public final int defaultVColor1;
    public final int defaultVColor2;
    public final boolean defaultVHueMode;

    public final int defaultAfterglowColor1;
    public final int defaultAfterglowColor2;
    public final int defaultAfterglowTransitionSpeed;
    public final boolean defaultAfterglowInterpolationHsv;
    public final boolean defaultAfterglowHueMode;
    public final int defaultStrokeWidth;
    public final int defaultAfterglowDuration;
    public final boolean defaultScrollMode;
    public final int defaultScrollWindowSize;
    public final boolean defaultUseLpf;
    public final int defaultLpfCutoffFreq;
    public final int defaultVScalePortrait;
    public final int defaultVScaleLandscape;
    public final int defaultAfterglowVStretch;


    /**
     * Every key and default is resolved here, so a missing resource id throws
     * Resources.NotFoundException while the object is built rather than on a later read.
     */
    public WaveformPreferences(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        Resources res = this.context.getResources();

        keyUseCustomColor = res.getString(StringIds.pref_key_renderer_waveform_use_custom_color);

        keyBaseColor1 = res.getString(StringIds.pref_key_renderer_waveform_base_color_1);
        keyBaseColor2 = res.getString(StringIds.pref_key_renderer_waveform_base_color_2);
        keyBaseTransitionSpeed = res.getString(StringIds.pref_key_renderer_waveform_base_color_transition_speed);
        keyBaseInterpolationHsv = res.getString(StringIds.pref_key_renderer_waveform_base_color_interpolation_hsv);
        keyBaseHueMode = res.getString(StringIds.pref_key_renderer_waveform_base_color_hue_mode);

        keyHColor1 = res.getString(StringIds.pref_key_renderer_waveform_h_color_1);
        keyHColor2 = res.getString(StringIds.pref_key_renderer_waveform_h_color_2);
        keyHHueMode = res.getString(StringIds.pref_key_renderer_waveform_h_hue_mode);

        keyVColor1 = res.getString(StringIds.pref_key_renderer_waveform_v_color_1);
        keyVColor2 = res.getString(StringIds.pref_key_renderer_waveform_v_color_2);
        keyVHueMode = res.getString(StringIds.pref_key_renderer_waveform_v_hue_mode);

        keyAfterglowColor1 = res.getString(StringIds.pref_key_renderer_waveform_afterglow_color_1);
        keyAfterglowColor2 = res.getString(StringIds.pref_key_renderer_waveform_afterglow_color_2);
        keyAfterglowTransitionSpeed = res.getString(StringIds.pref_key_renderer_waveform_afterglow_color_transition_speed);
        keyAfterglowInterpolationHsv = res.getString(StringIds.pref_key_renderer_waveform_afterglow_color_interpolation_hsv);
        keyAfterglowHueMode = res.getString(StringIds.pref_key_renderer_waveform_afterglow_color_hue_mode);

        keyStrokeWidth = res.getString(StringIds.pref_key_renderer_waveform_stroke_width);
        keyAfterglowDuration = res.getString(StringIds.pref_key_renderer_waveform_afterglow_duration);
        keyScrollMode = res.getString(StringIds.pref_key_renderer_waveform_scroll_mode);
        keyScrollWindowSize = res.getString(StringIds.pref_key_renderer_waveform_scroll_window_size);
        keyUseLpf = res.getString(StringIds.pref_key_renderer_waveform_waveform_use_lpf);
        keyLpfCutoffFreq = res.getString(StringIds.pref_key_renderer_waveform_lpf_cutoff_freq);
        keyVScalePortrait = res.getString(StringIds.pref_key_renderer_waveform_v_scale_portrait);
        keyVScaleLandscape = res.getString(StringIds.pref_key_renderer_waveform_v_scale_landscape);
        keyAfterglowVStretch = res.getString(StringIds.pref_key_renderer_waveform_afterglow_v_stretch);

        // Colors come from Resources.getColor as packed ARGB ints, which putInt and getInt store
        // unchanged.
        defaultUseCustomColor = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_use_custom_color);

        defaultBaseColor1 = res.getColor(ColorResources.pref_default_value_renderer_waveform_base_color_1);
        defaultBaseColor2 = res.getColor(ColorResources.pref_default_value_renderer_waveform_base_color_2);
        defaultBaseTransitionSpeed = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_base_color_transition_speed);
        defaultBaseInterpolationHsv = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_base_color_interpolation_hsv);
        defaultBaseHueMode = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_base_color_hue_mode);

        defaultHColor1 = res.getColor(ColorResources.pref_default_value_renderer_waveform_h_color_1);
        defaultHColor2 = res.getColor(ColorResources.pref_default_value_renderer_waveform_h_color_2);
        defaultHHueMode = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_h_hue_mode);

        defaultVColor1 = res.getColor(ColorResources.pref_default_value_renderer_waveform_v_color_1);
        defaultVColor2 = res.getColor(ColorResources.pref_default_value_renderer_waveform_v_color_2);
        defaultVHueMode = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_v_hue_mode);

        defaultAfterglowColor1 = res.getColor(ColorResources.pref_default_value_renderer_waveform_afterglow_color_1);
        defaultAfterglowColor2 = res.getColor(ColorResources.pref_default_value_renderer_waveform_afterglow_color_2);
        defaultAfterglowTransitionSpeed = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_afterglow_color_transition_speed);
        defaultAfterglowInterpolationHsv = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_afterglow_color_interpolation_hsv);
        defaultAfterglowHueMode = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_afterglow_color_hue_mode);

        // Stroke width and scroll window size are 1-based values; getStrokeWidthIndex and
        // getScrollWindowIndex subtract 1 from whatever is stored.
        defaultStrokeWidth = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_stroke_width);
        defaultAfterglowDuration = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_afterglow_duration);
        defaultScrollMode = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_scroll_mode);
        defaultScrollWindowSize = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_scroll_window_size);
        defaultUseLpf = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_waveform_use_lpf);
        defaultLpfCutoffFreq = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_lpf_cutoff_freq);
        defaultVScalePortrait = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_v_scale_portrait);
        defaultVScaleLandscape = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_v_scale_landscape);
        defaultAfterglowVStretch = res.getInteger(PreferenceResources.pref_default_value_renderer_waveform_afterglow_v_stretch);

    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.WaveForm;
    }

    @Override
    public String getUseCustomColorKey() {
        return keyUseCustomColor;
    }

    /**
     * All puts go into one editor and reach storage only through EditorCompat.apply at the end;
     * lint's CommitPrefEdits check cannot see that call, hence the suppression. Each value is
     * written with the type its getter reads, since SharedPreferences throws ClassCastException
     * when getInt or getBoolean meets another type.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public boolean resetToDefaults() {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(keyUseCustomColor, defaultUseCustomColor);

        editor.putInt(keyBaseColor1, defaultBaseColor1);
        editor.putInt(keyBaseColor2, defaultBaseColor2);
        editor.putInt(keyBaseTransitionSpeed, defaultBaseTransitionSpeed);
        editor.putBoolean(keyBaseInterpolationHsv, defaultBaseInterpolationHsv);
        editor.putBoolean(keyBaseHueMode, defaultBaseHueMode);

        editor.putInt(keyHColor1, defaultHColor1);
        editor.putInt(keyHColor2, defaultHColor2);
        editor.putBoolean(keyHHueMode, defaultHHueMode);

        editor.putInt(keyVColor1, defaultVColor1);
        editor.putInt(keyVColor2, defaultVColor2);

        editor.putInt(keyAfterglowColor1, defaultAfterglowColor1);
        editor.putInt(keyAfterglowColor2, defaultAfterglowColor2);
        editor.putInt(keyAfterglowTransitionSpeed, defaultAfterglowTransitionSpeed);
        editor.putBoolean(keyAfterglowInterpolationHsv, defaultAfterglowInterpolationHsv);
        editor.putBoolean(keyAfterglowHueMode, defaultAfterglowHueMode);

        // Put order does not matter because the editor applies all batched changes together.
        // Writing the V hue flag here rather than beside the V colors has no effect on the result.
        editor.putBoolean(keyVHueMode, defaultVHueMode);

        editor.putInt(keyStrokeWidth, defaultStrokeWidth);
        editor.putInt(keyAfterglowDuration, defaultAfterglowDuration);
        editor.putBoolean(keyScrollMode, defaultScrollMode);
        editor.putInt(keyScrollWindowSize, defaultScrollWindowSize);
        editor.putBoolean(keyUseLpf, defaultUseLpf);
        editor.putInt(keyLpfCutoffFreq, defaultLpfCutoffFreq);
        editor.putInt(keyVScalePortrait, defaultVScalePortrait);
        editor.putInt(keyVScaleLandscape, defaultVScaleLandscape);
        editor.putInt(keyAfterglowVStretch, defaultAfterglowVStretch);

        // Until this call, none of the puts above can be read back through preferences.
        com.h6ah4i.android.compat.prefs.EditorCompat.apply(editor);

        // Returns true whatever was written.
        return true;
    }

    /**
     * Cache for getColorPreferenceKeys, filled on the first call.
     */
    private String[] allKeys;

    @Override
    public String[] getColorPreferenceKeys() {
        // Built once, then the same array goes to every caller, so changing an element of the
        // returned array changes it for later calls. It holds 16 keys: for each group its colors,
        // then its hue mode, then speed and HSV flag for base and afterglow only.
        // keyUseCustomColor is not included.
        if (allKeys == null) {
            allKeys = new String[]{
                    keyBaseColor1,
                    keyBaseColor2,
                    keyBaseHueMode,
                    keyBaseTransitionSpeed,
                    keyBaseInterpolationHsv,

                    keyHColor1,
                    keyHColor2,
                    keyHHueMode,

                    keyVColor1,
                    keyVColor2,
                    keyVHueMode,

                    keyAfterglowColor1,
                    keyAfterglowColor2,
                    keyAfterglowHueMode,
                    keyAfterglowTransitionSpeed,
                    keyAfterglowInterpolationHsv,
            };
        }

        return allKeys;
    }

    /**
     * Color indices run 0 to 7 in pairs: base, H, V, afterglow, first color then second. This is
     * not the order of getColorPreferenceKeys(), which also holds hue-mode, speed and HSV keys, so a
     * position in that array is no color index. Any other index throws IndexOutOfBoundsException.
     */
    @Override
    public int getColor(int index) {
        final int defValue;
        switch (index) {
            // Each case reads one color key and falls back to its own default; e.g. index 3 reads
            // keyHColor2 and returns defaultHColor2 when that key is absent.
            case 0:
                defValue = defaultBaseColor1;
                return preferences.getInt(keyBaseColor1, defValue);
            case 1:
                defValue = defaultBaseColor2;
                return preferences.getInt(keyBaseColor2, defValue);
            case 2:
                defValue = defaultHColor1;
                return preferences.getInt(keyHColor1, defValue);
            case 3:
                defValue = defaultHColor2;
                return preferences.getInt(keyHColor2, defValue);
            case 4:
                defValue = defaultVColor1;
                return preferences.getInt(keyVColor1, defValue);
            case 5:
                defValue = defaultVColor2;
                return preferences.getInt(keyVColor2, defValue);
            case 6:
                defValue = defaultAfterglowColor1;
                return preferences.getInt(keyAfterglowColor1, defValue);
            case 7:
                defValue = defaultAfterglowColor2;
                return preferences.getInt(keyAfterglowColor2, defValue);
        }

        // Reached for negative indices and for any index above 7.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public boolean isUseCustomColor() {
        return preferences.getBoolean(keyUseCustomColor, defaultUseCustomColor);
    }

    /**
     * Read with getInt to match the putInt in resetToDefaults.
     */
    private int getBaseTransitionSpeed() {
        return preferences.getInt(keyBaseTransitionSpeed, defaultBaseTransitionSpeed);
    }

    private int getAfterglowTransitionSpeed() {
        return preferences.getInt(keyAfterglowTransitionSpeed, defaultAfterglowTransitionSpeed);
    }

    /**
     * 0base
     */
    private int getStrokeWidthIndex() {
        // The stored value is 1-based, so a stored 3 gives index 2. A stored 0 would give -1,
        // since nothing here keeps the result at 0 or above.
        return preferences.getInt(keyStrokeWidth, defaultStrokeWidth) - 1;
    }

    private int getAfterglowDuration() {
        return preferences.getInt(keyAfterglowDuration, defaultAfterglowDuration);
    }

    /**
     * 0base
     */
    private int getScrollWindowIndex() {
        // Same 1-based to 0-based shift as the stroke width, e.g. a stored 1 gives index 0.
        return preferences.getInt(keyScrollWindowSize, defaultScrollWindowSize) - 1;
    }

    private int getAfterglowVStretch() {
        return preferences.getInt(keyAfterglowVStretch, defaultAfterglowVStretch);
    }

    /**
     * Both HSV flags are plain booleans and, like the hue modes, are listed in
     * getColorPreferenceKeys.
     */
    public boolean isBaseInterpolationHsv() {
        return preferences.getBoolean(keyBaseInterpolationHsv, defaultBaseInterpolationHsv);
    }

    public boolean isAfterglowInterpolationHsv() {
        return preferences.getBoolean(keyAfterglowInterpolationHsv, defaultAfterglowInterpolationHsv);
    }

    public int getBaseHueModeValue(){
        // Turns the stored flag into an int: true gives 1, false gives 0. With the key absent the
        // default decides, e.g. defaultBaseHueMode true yields 1. The H, V and afterglow variants
        // below work the same way with their own keys.
        return !preferences.getBoolean(keyBaseHueMode, defaultBaseHueMode) ? 0 : 1;
    }

    public int getHHueModeValue(){
        return !preferences.getBoolean(keyHHueMode, defaultHHueMode) ? 0 : 1;
    }

    public int getVHueModeValue(){
        return !preferences.getBoolean(keyVHueMode, defaultVHueMode) ? 0 : 1;
    }

    public int getAfterglowHueModeValue(){
        return !preferences.getBoolean(keyAfterglowHueMode, defaultAfterglowHueMode) ? 0 : 1;
    }

    /**
     * Scroll mode and the low-pass filter are on/off flags, read with getBoolean to match the
     * putBoolean in resetToDefaults.
     */
    public boolean isScrollMode() {
        return preferences.getBoolean(keyScrollMode, defaultScrollMode);
    }

    public boolean isUseLpf() {
        return preferences.getBoolean(keyUseLpf, defaultUseLpf);
    }

    /**
     * The cutoff frequency and both vertical scales are returned exactly as stored, with no
     * scaling or range check.
     */
    public int getLpfCutoffFreq() {
        return preferences.getInt(keyLpfCutoffFreq, defaultLpfCutoffFreq);
    }

    /**
     * Portrait and landscape keep separate keys and defaults; this class does not choose between
     * them.
     */
    public int getVScalePortrait() {
        return preferences.getInt(keyVScalePortrait, defaultVScalePortrait);
    }

    public int getVScaleLandscape() {
        return preferences.getInt(keyVScaleLandscape, defaultVScaleLandscape);
    }

}
