/*
 * Pairs a Context with a SharedPreferencesInjector and, while constructing, asks the injector for
 * its SharedPreferences, exposing the result through the public, reassignable preferences field.
 */
package com.h6ah4i.android.music_visualizer.preference.base;

import android.content.Context;
import android.content.SharedPreferences;

public class InjectedPreferences {
    public final Context context;
    private final SharedPreferencesInjector injector;
    public SharedPreferences preferences;

    public InjectedPreferences(Context context, SharedPreferencesInjector injector) {
        this.context = context;
        this.injector = injector;
        this.preferences = this.injector.onGetSharedPreferences();
    }

}
