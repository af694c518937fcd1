/*
 * Keeps the application context taken from whatever context it is given, and leaves it to
 * subclasses to supply the i_2 store through getDataStore.
 */
package com.h6ah4i.android.music_visualizer.preference.base;

import android.content.Context;

import androidx.annotation.Keep;

import t3.i_2;

@Keep
public abstract class PreferencesStoreInjector {
    private final Context context;

    public PreferencesStoreInjector(Context context) {
        this.context = context.getApplicationContext();
    }

    public final Context getContext() {
        return context;
    }

    public abstract i_2 getDataStore();
}
