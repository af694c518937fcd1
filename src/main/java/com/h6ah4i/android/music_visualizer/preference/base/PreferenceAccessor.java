/*
 * Holds a Context and a SharedPreferencesInjector, and asks the injector for the SharedPreferences
 * once, during construction. That one instance is then exposed under three field names. Static
 * helpers do four jobs: parse string-stored preferences and string resources into int or boolean
 * values, build string sets from arrays, and send editor writes through EditorCompat.
 * resetToDefaults returns false and changes no value.
 */
package com.h6ah4i.android.music_visualizer.preference.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class PreferenceAccessor {

    public final Context context;
    public final SharedPreferencesInjector injector;
    public SharedPreferences preferences;
    /**
     * The same preferences, under the names that the settings classes read them by.
     */
    protected final SharedPreferences prefs;
    protected final SharedPreferences sharedPreferences;

    public PreferenceAccessor(Context context, SharedPreferencesInjector injector) {
        this.context = context;
        this.injector = injector;

        // The injector must already be assigned here, because getSharedPreferences calls it. The
        // field preferences is not final, so assigning it later would leave prefs and
        // sharedPreferences still pointing at this first instance.
        this.preferences = getSharedPreferences();
        this.prefs = preferences;
        this.sharedPreferences = preferences;
    }

    private Context getContext() {
        return context;
    }

    private Resources getResources() {
        return getContext().getResources();
    }

    private SharedPreferences getSharedPreferences() {
        return injector.onGetSharedPreferences();
    }

    private SharedPreferences getPreferences() {
        return preferences;
    }

    private SharedPreferencesInjector getInjector() {
        return injector;
    }

    /**
     * The value is stored as text. defValue is turned into its decimal string so that a missing
     * key parses back to it, e.g. 5 becomes "5" and then 5. A stored string that is not an integer
     * throws NumberFormatException.
     */
    public static int getIntPreference(SharedPreferences preferences, String key, int defValue) {
        return Integer.parseInt(preferences.getString(key, Integer.toString(defValue)));
    }

    private static void applyEditor(SharedPreferences.Editor editor) {
        EditorCompat.apply(editor);
    }

    private static void putStringSet(SharedPreferences.Editor editor, String key, Set<String> values) {
        EditorCompat.putStringSet(editor, key, values);
    }

    /**
     * Boolean.parseBoolean gives true only for the text "true", ignoring case; any other resource
     * text gives false.
     */
    private static boolean getBooleanResource(Resources resources, int id) {
        return Boolean.parseBoolean(resources.getString(id));
    }

    private static int getIntResource(Resources resources, int id) {
        return Integer.parseInt(resources.getString(id));
    }

    /**
     * Duplicate strings collapse into one entry. The set is sized to the array length up front.
     */
    public static Set<String> toSet(String[] strings) {
        Set<String> set = new HashSet<String>(strings.length);
        Collections.addAll(set, strings);
        return set;
    }

    public boolean resetToDefaults() {
        return false;
    }
}
