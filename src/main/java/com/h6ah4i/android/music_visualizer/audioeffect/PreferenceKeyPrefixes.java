/*
 * Prefixes from which PreferenceKeys builds each preference key; SettingsChangeListener routes a
 * changed key by the prefix it starts with.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

final class PreferenceKeyPrefixes {
    static final String EQUALIZER_PREFIX = "equalizer_";
    static final String BASS_BOOST_PREFIX = "bassboost_";
    static final String VIRTUALIZER_PREFIX = "virtualizer_";
    static final String LOUDNESS_ENHANCER_PREFIX = "loudness_enhancer_";
    static final String PRESET_REVERB_PREFIX = "preset_reverb_";
    static final String AUXILIARY_EFFECT_PREFIX = "auxiliary_effect_";
    static final String MISC_PREFIX = "misc_";
}
