/*
 * Resolves the preference keys and boolean defaults for the advanced-info option and the
 * enforce-global-audio-session workaround from app resources once, at construction, and exposes
 * them as public final fields.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.InjectedPreferences;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer2.R;

public final class AdvancedSettings extends InjectedPreferences {

    public final String advancedInfoKey;
    public final boolean advancedInfoDefault;

    public final String enforceGlobalAudioSessionKey;
    public final boolean enforceGlobalAudioSessionDefault;

    /**
     * Resources are read through the context field inherited from InjectedPreferences.
     */
    public AdvancedSettings(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        // get resources
        Resources res = this.context.getResources();

        // initializing fields
        advancedInfoKey = res.getString(R.string.pref_key_advanced_info);
        enforceGlobalAudioSessionKey = res.getString(R.string.pref_key_workaround_enforce_global_audio_session);

        // Only keys and defaults are resolved here; this class reads no stored values itself.
        advancedInfoDefault = res.getBoolean(R.bool.pref_default_value_advanced_info);
        enforceGlobalAudioSessionDefault = res.getBoolean(R.bool.pref_default_value_workaround_enforce_global_audio_session);
    }
}
