/*
 * Supplies a SharedPreferences file chosen by name and always opened in MODE_PRIVATE. Subclasses
 * only pass a fixed name to the constructor, and preference classes obtain the file through
 * onGetSharedPreferences.
 */
package com.h6ah4i.android.music_visualizer.preference.injector;

import android.content.Context;
import android.content.SharedPreferences;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;

public class NamedPreferences extends SharedPreferencesInjector {
    private final int mode;
    private final String name;
    private final Context context;
    private SharedPreferences preferences;

    public NamedPreferences(Context context, String name) {
        this.context = context;
        this.name = name;
        this.mode = Context.MODE_PRIVATE;
    }

    public int getPreferencesMode() {
        return mode;
    }

    public String getPreferencesName() {
        return name;
    }

    public SharedPreferences onGetSharedPreferences() {
        // The file is opened on the first call and cached, so every later call returns the same
        // instance.
        if (preferences == null)
            preferences = context.getSharedPreferences(name, mode);

        return preferences;
    }
}
