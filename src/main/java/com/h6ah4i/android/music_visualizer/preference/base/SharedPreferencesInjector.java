package com.h6ah4i.android.music_visualizer.preference.base;

import android.content.SharedPreferences;

import annotation.marker.ClassMarker;
import annotation.marker.TypeMarker;

@ClassMarker
@TypeMarker
public abstract class SharedPreferencesInjector {
    public abstract SharedPreferences onGetSharedPreferences();

    public abstract int getPreferencesMode();

    public abstract String getPreferencesName();
}
