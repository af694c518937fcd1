/*
 * Abstract source of the SharedPreferences that PreferenceAccessor asks for in its constructor;
 * subclasses also report a preferences mode and name.
 */
package com.h6ah4i.android.music_visualizer.preference.base;

import android.content.SharedPreferences;

import android.support.annotation.Keep;

@Keep
public abstract class SharedPreferencesInjector {
    public abstract SharedPreferences onGetSharedPreferences();

    public abstract int getPreferencesMode();

    public abstract String getPreferencesName();
}
