/*
 * Runs the audio-effects settings screen. It loads the audio preference XML, binds the enabled and
 * manager-type keys, and shows the manager type's label as its summary. When either of those two
 * preferences changes through onPreferenceChange, it sends a local updateAudioEffectsSettings
 * command intent. The AudioEffectsPreferences wrapper is built lazily from the injector and
 * discarded in onDestroy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.content.LocalBroadcastManager;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.AudioEffectsPreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import android.support.annotation.Keep;

@Keep
public class AudioPrefLogic extends PrefLogicBase {

    private AudioEffectsPreferences audioPrefs;

    @Keep
    public AudioPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector);
    }

    /**
     * The stored manager type string is the lookup key in a map rebuilt from the entry-value and
     * entry-label arrays on each call.
     */
    private static String findAudioEffectsTypeLabel(Resources res, String key) {
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_audioeffects_manager_type,
                ResourceIds.strarray_pref_entries_audioeffects_manager_type).get(key);
    }

    private AudioEffectsPreferences getPreferences() {
        if (audioPrefs == null)
            audioPrefs = new AudioEffectsPreferences(mContext, injector);
        return audioPrefs;
    }

    @Override
    public final boolean resetToDefaults() {
        // Always false; nothing is reset here.
        return false;
    }

    @Override
    public void onDestroy() {
        audioPrefs = null;
        super.onDestroy();
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_audio);

        AudioEffectsPreferences prefs = getPreferences();

        bindChangeListener(prefs.keyEnabled);
        bindChangeListener(prefs.keyManagerType);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        Resources res = getResources();
        AudioEffectsPreferences prefs = getPreferences();

        updateSummary(key, prefs.keyManagerType, findAudioEffectsTypeLabel(res, prefs.getManagerType()));
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The base result is returned unchanged, so the broadcast has no effect on whether the
        // change is accepted.
        boolean result = super.onPreferenceChange(preference, newValue);

        String key = preference.getKey();

        AudioEffectsPreferences prefs = getPreferences();

        // Any other key sends nothing. Since result is not checked, the broadcast goes out for
        // these two keys whatever the base returned.
        if (prefs.keyEnabled.equals(key) || prefs.keyManagerType.equals(key)) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
            lbm.sendBroadcast(MusicIntents.localCommandIntent("updateAudioEffectsSettings"));
        }

        return result;
    }
}
