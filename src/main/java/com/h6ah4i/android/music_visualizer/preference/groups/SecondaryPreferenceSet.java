/*
 * Builds the secondary preference set. It combines the shared renderer, switcher and viewport
 * accessors from PreferenceSet with operating-mode and digital-clock accessors, all backed by one
 * DaydreamPreferences injector.
 */
package com.h6ah4i.android.music_visualizer.preference.groups;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.storage.DaydreamPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.DigitalClockPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.OperatingModePreferences;

public final class SecondaryPreferenceSet extends PreferenceSet {

    /**
     * Unlike the fields of the other sets, these two are not final, so code holding the set can
     * replace them. They are first assigned in the constructor.
     */
    public OperatingModePreferences operatingModePreferences;
    public DigitalClockPreferences digitalClockPreferences;

    public SecondaryPreferenceSet(Context context) {
        super(context, new DaydreamPreferences(context));

        SharedPreferencesInjector injector = this.injector;

        operatingModePreferences = new OperatingModePreferences(context, injector);
        digitalClockPreferences = new DigitalClockPreferences(context, injector);
    }

    private OperatingModePreferences getOperatingModePreferences() {
        return operatingModePreferences;
    }

    private DigitalClockPreferences getDigitalClockPreferences() {
        return digitalClockPreferences;
    }

}
