/*
 * Full preference keys, each a prefix plus a suffix, such as KEY_EQUALIZER_ENABLED =
 * "equalizer_enabled". SettingsChangeListener matches changed keys against these with equals after
 * routing by prefix, so a renamed key stops triggering its applier call.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

final class PreferenceKeys {
    static final String KEY_EQUALIZER_ENABLED = PreferenceKeyPrefixes.EQUALIZER_PREFIX + "enabled";
    static final String KEY_EQUALIZER_SETTINGS = PreferenceKeyPrefixes.EQUALIZER_PREFIX + "settings";
    /**
     * SettingsChangeListener only reads this key's value when it changes; nothing is passed on to
     * the applier.
     */
    static final String KEY_EQUALIZER_CURRENT_PRESET = PreferenceKeyPrefixes.EQUALIZER_PREFIX + "current_preset";
    static final String KEY_BASSBOOST_ENABLED = PreferenceKeyPrefixes.BASS_BOOST_PREFIX + "enabled";
    static final String KEY_BASSBOOST_SETTINGS = PreferenceKeyPrefixes.BASS_BOOST_PREFIX + "settings";
    static final String KEY_VIRTUALIZER_ENABLED = PreferenceKeyPrefixes.VIRTUALIZER_PREFIX + "enabled";
    static final String KEY_VIRTUALIZER_SETTINGS = PreferenceKeyPrefixes.VIRTUALIZER_PREFIX + "settings";
    static final String KEY_PRESET_REVERB_ENABLED = PreferenceKeyPrefixes.PRESET_REVERB_PREFIX + "enabled";
    static final String KEY_PRESET_REVERB_SETTINGS = PreferenceKeyPrefixes.PRESET_REVERB_PREFIX + "settings";
    static final String KEY_LOUDNESS_ENHANCER_ENABLED = PreferenceKeyPrefixes.LOUDNESS_ENHANCER_PREFIX + "enabled";
    /**
     * Changes to this key are forwarded through setPresetSettings, not a loudness-specific setter.
     */
    static final String KEY_LOUDNESS_ENHANCER_SETTINGS = PreferenceKeyPrefixes.LOUDNESS_ENHANCER_PREFIX + "settings";
    static final String KEY_AUXILIARY_EFFECT_ID = PreferenceKeyPrefixes.AUXILIARY_EFFECT_PREFIX + "id";
    static final String KEY_AUXILIARY_EFFECT_SENDLEVEL = PreferenceKeyPrefixes.AUXILIARY_EFFECT_PREFIX + "sendlevel";
    /**
     * The misc_ prefix has no branch in SettingsChangeListener, so changing this key triggers no
     * applier call.
     */
    static final String KEY_MISC_NEED_TO_ADD_DEFAULT_PRESETS = PreferenceKeyPrefixes.MISC_PREFIX + "need_to_add_default_equalizer_presets";
}
