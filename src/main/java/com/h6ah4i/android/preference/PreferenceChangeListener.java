/*
 * Relays every shared-preference change callback, with its SharedPreferences and changed key, to
 * onPrefChanged on the self field of the SeekBarPreference given at construction.
 */
package com.h6ah4i.android.preference;

import android.content.SharedPreferences;

final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SeekBarPreference preference;

    PreferenceChangeListener(SeekBarPreference preference) {
        this.preference = preference;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String s) {
        preference.self.onPrefChanged(sharedPrefs, s);
    }
}
