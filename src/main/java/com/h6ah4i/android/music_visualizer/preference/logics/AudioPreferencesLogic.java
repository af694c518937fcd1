/*
 * Drives the audio settings screen: setup inflates preferences_audio, watches the audio effects
 * entry and gives the effects mode entry the value summary. When either the effects switch or the
 * effects mode changes, it starts a service with the string updateAudioEffectsSettings. Items come
 * from a PrefItemsFactory built with the number 2 and are read through prefItemsLazy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import aj.a_2;

import androidx.annotation.Keep;
import androidx.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import screenprefs.AudioPrefItems;

import prefsfactory.PrefItemsFactory;

import providers.SummaryProvider;

import wl.e_2;
import wl.j_2;

import service.ServiceIntentFactory;

@Keep
public final class AudioPreferencesLogic extends PreferencesLogicBase<AudioPrefItems> {
    private final e_2 prefItemsLazy;

    @Keep
    public AudioPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector);
        prefItemsLazy = new j_2(new PrefItemsFactory(this, preferencesStoreInjector, 2));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preferences_audio);
        watchPreferenceChange(getPrefItems().getItems().audioEffects);

        requirePreference(getPrefItems().getItems().audioEffectsMode).E(SummaryProvider.getValueSummary());
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The base result is computed first and returned unchanged, so starting the service is
        // only a side effect and never vetoes the change.
        boolean r = super.onPreferenceChange(preference, obj);
        String key = preference.R;
        AudioPrefItems prefItems = getPrefItems();
        // The changed preference's key is compared with the keys of both items; a change to any
        // other preference starts nothing.
        if (a_2.e(prefItems.getItems().audioEffects.key.a, key) || a_2.e(prefItems.getItems().audioEffectsMode.key.a, key)) {
            getContext().startService(ServiceIntentFactory.createIntent(getContext(), "updateAudioEffectsSettings"));
        }
        return r;
    }

    @Override
    public AudioPrefItems getPrefItems() {
        return (AudioPrefItems) prefItemsLazy.getValue();
    }
}
