package com.h6ah4i.android.compat.prefs;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * Static helpers over SharedPreferences and its Editor: apply() writes in the background, and
 * string sets are stored with the platform's own putStringSet/getStringSet.
 */
public final class EditorCompat {
    private EditorCompat() {
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor editor, String key, Set<String> values) {
        return editor.putStringSet(key, values);
    }

    public static Set<String> getStringSet(SharedPreferences preferences, String key, Set<String> defValues) {
        return preferences.getStringSet(key, defValues);
    }
}
