/*
 * Bridges SharedPreferences changes to the store's listener. Each changed key is first routed by
 * its PreferenceKeyPrefixes prefix and then matched exactly, and the new value is read back
 * through the EffectSettingsStore and passed to the matching listener method. Keys matching no
 * branch, including the misc_ keys, cause no call.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.content.SharedPreferences;

final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * The store whose preferences are watched; values are read from it, and calls go to its
     * listener field.
     */
    final EffectSettingsStore owner;

    SettingsChangeListener(EffectSettingsStore settingsStore) {
        this.owner = settingsStore;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Works on the store's self reference, from which both the values and the listener are
        // taken.
        EffectSettingsStore settingsStore = owner.self;

        // Prefix routing narrows the key to one effect before the exact comparisons; a key like
        // "equalizer_other" passes the prefix test but matches no branch and is ignored.
        if (key.startsWith(PreferenceKeyPrefixes.EQUALIZER_PREFIX)) {
            if (key.equals(PreferenceKeys.KEY_EQUALIZER_ENABLED)) {
                // Each enable flag is requested with false as the default value.
                settingsStore.listener.setEqualizerEnabled(settingsStore.getBoolean(PreferenceKeys.KEY_EQUALIZER_ENABLED, false));
            } else if (key.equals(PreferenceKeys.KEY_EQUALIZER_SETTINGS)) {
                settingsStore.listener.setEqualizerSettings(settingsStore.getEqualizerSettings());
            } else if (key.equals(PreferenceKeys.KEY_EQUALIZER_CURRENT_PRESET)) {
                // The current preset is read but the result is discarded; no listener method is
                // called for this key.
                settingsStore.getEqualizerCurrentPreset();
            }
        } else if (key.startsWith(PreferenceKeyPrefixes.BASS_BOOST_PREFIX)) {
            if (key.equals(PreferenceKeys.KEY_BASSBOOST_ENABLED)) {
                settingsStore.listener.setBassBoostEnabled(settingsStore.getBoolean(PreferenceKeys.KEY_BASSBOOST_ENABLED, false));
            } else if (key.equals(PreferenceKeys.KEY_BASSBOOST_SETTINGS)) {
                settingsStore.listener.setBassBoostSettings(settingsStore.getBassBoostSettings());
            }
        } else if (key.startsWith(PreferenceKeyPrefixes.VIRTUALIZER_PREFIX)) {
            if (key.equals(PreferenceKeys.KEY_VIRTUALIZER_ENABLED)) {
                settingsStore.listener.setVirtualizerEnabled(settingsStore.getBoolean(PreferenceKeys.KEY_VIRTUALIZER_ENABLED, false));
            } else if (key.equals(PreferenceKeys.KEY_VIRTUALIZER_SETTINGS)) {
                settingsStore.listener.setVirtualizerSettings(settingsStore.getVirtualizerSettings());
            }
        } else if (key.startsWith(PreferenceKeyPrefixes.LOUDNESS_ENHANCER_PREFIX)) {
            if (key.equals(PreferenceKeys.KEY_LOUDNESS_ENHANCER_ENABLED)) {
                settingsStore.listener.setLoudnessEnhancerEnabled(settingsStore
                        .getBoolean(PreferenceKeys.KEY_LOUDNESS_ENHANCER_ENABLED, false));
            } else if (key.equals(PreferenceKeys.KEY_LOUDNESS_ENHANCER_SETTINGS)) {
                // Loudness enhancer settings go to setPresetSettings, the only applier method
                // taking ValueSettings.
                settingsStore.listener.setPresetSettings(settingsStore.getLoudnessEnhancerSettings());
            }
        } else if (key.startsWith(PreferenceKeyPrefixes.PRESET_REVERB_PREFIX)) {
            if (key.equals(PreferenceKeys.KEY_PRESET_REVERB_ENABLED)) {
                // The preset reverb enable flag and both auxiliary-effect values are passed along
                // with the store itself, matching the extra parameter those listener methods take.
                settingsStore.listener.setPresetReverbEnabled(settingsStore, settingsStore.getBoolean(PreferenceKeys.KEY_PRESET_REVERB_ENABLED, false));
            } else if (key.equals(PreferenceKeys.KEY_PRESET_REVERB_SETTINGS)) {
                settingsStore.listener.setPresetReverbSettings(settingsStore.getPresetReverbSettings());
            }
        } else if (key.startsWith(PreferenceKeyPrefixes.AUXILIARY_EFFECT_PREFIX)) {
            if (key.equals(PreferenceKeys.KEY_AUXILIARY_EFFECT_ID)) {
                settingsStore.listener.setAuxiliaryEffectId(settingsStore, settingsStore.getAuxiliaryEffectId());
            } else if (key.equals(PreferenceKeys.KEY_AUXILIARY_EFFECT_SENDLEVEL)) {
                settingsStore.listener.setAuxiliaryEffectSendLevel(settingsStore, settingsStore.getAuxiliarySendLevel());
            }
        }
    }

}
