/*
 * Reads the audio-effects settings, an enabled flag and a manager type string, from
 * SharedPreferences. Keys and defaults are resolved from resources once in the constructor.
 * getAudioEffectsType turns the stored string into the integer type 1 or 2 and logs a warning when
 * the string does not match.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.StringIds;

public class AudioEffectsPreferences extends PreferenceAccessor {
    public final String keyEnabled;
    public final String keyManagerType;
    
    public final boolean defaultEnabled;
    public final String defaultManagerType;

    public AudioEffectsPreferences(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        // this.context is set by the super constructor, so resources can only be read after that
        // call.
        Resources resources = this.context.getResources();

        keyEnabled = resources.getString(StringIds.pref_key_audioeffects_enabled);
        keyManagerType = resources.getString(StringIds.pref_key_audioeffects_manager_type);

        defaultEnabled = resources.getBoolean(BooleanDefaultIds.pref_default_value_audioeffects_enabled);
        defaultManagerType = resources.getString(StringIds.pref_default_value_audioeffects_manager_type);
    }

    public final boolean isEnabled() {
        return sharedPreferences.getBoolean(keyEnabled, defaultEnabled);
    }

    public final String getManagerType() {
        // Returns the raw string. getAudioEffectsType maps it to an integer.
        return sharedPreferences.getString(keyManagerType, defaultManagerType);
    }

    // 1 = built-in, 2 = system; unknown values fall back to built-in
    public final int getAudioEffectsType() {
        String type = getManagerType();

        // The comparison is exact and case-sensitive, so "builtin" or a null stored value logs a
        // warning and yields 1.
        if ("BuiltIn".equals(type)) {
            return 1;
        } else if ("System".equals(type)) {
            return 2;
        } else {
            Log.w(TAG, "toAudioEffectsType() - unknown type");
            return 1;
        }
    }

    /**
     * The log tag is the class's simple name, used by both mapping methods.
     */
    private static final String TAG = AudioEffectsPreferences.class.getSimpleName();

    /**
     * Applies the same string-to-type mapping as getAudioEffectsType, but to a string passed in
     * rather than the stored one. Unknown input logs a warning and reaches the final return 1.
     */
    private static int parseAudioEffectsType(String type) {
        if ("BuiltIn".equals(type)) {
            return 1;
        } else if ("System".equals(type)) {
            return 2;
        } else {
            Log.w(TAG, "toAudioEffectsType() - unknown type");
        }

        return 1;
    }
}
