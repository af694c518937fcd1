package com.h6ah4i.android.music_visualizer.preference.groups;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.storage.DaydreamPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.DigitalClockPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.OperatingModePreferences;

/**
 * Preference set backed by DaydreamPreferences, adding an operating mode accessor and a digital
 * clock accessor.
 */
public final class SecondaryPreferenceSet extends PreferenceSet {

    /**
     * These fields are not final, so they can be replaced after construction, and the getters then
     * return the new objects.
     */
    public OperatingModePreferences primaryPreferences;
    public DigitalClockPreferences secondaryPreferences;

    public SecondaryPreferenceSet(Context context) {
        super(context, new DaydreamPreferences(context));

        SharedPreferencesInjector injector = this.injector;

        primaryPreferences = new OperatingModePreferences(context, injector);
        secondaryPreferences = new DigitalClockPreferences(context, injector);
    }

    private OperatingModePreferences getPrimaryPreferences() {
        return primaryPreferences;
    }

    private DigitalClockPreferences getSecondaryPreferences() {
        return secondaryPreferences;
    }

}
