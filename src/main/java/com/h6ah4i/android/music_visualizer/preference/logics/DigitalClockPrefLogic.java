/*
 * Runs the digital-clock settings screen. It loads the clock preference XML, binds the enabled and
 * position keys, and shows the position's label as its summary. It also greys out color, position,
 * size and font thickness while the clock is disabled. A DigitalClockPreferences wrapper is built
 * lazily from the injector and dropped in onDestroy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.ClockAlignment;
import com.h6ah4i.android.music_visualizer.preference.settings.DigitalClockPreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import android.support.annotation.Keep;

@Keep
public class DigitalClockPrefLogic extends PrefLogicBase {

    private DigitalClockPreferences clockPrefs;

    @Keep
    public DigitalClockPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector);
    }

    /**
     * Looks up the ClockAlignment constant's name() in a value-to-label map built from the
     * position arrays on each call. A null position throws NullPointerException.
     */
    private static String findClockPositionLabel(Resources res, ClockAlignment position) {
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_digital_clock_position,
                ResourceIds.strarray_pref_entries_digital_clock_position).get(position.name());
    }

    private DigitalClockPreferences getPreferences() {
        if (clockPrefs == null)
            clockPrefs = new DigitalClockPreferences(mContext, injector);
        return clockPrefs;
    }

    @Override
    public void onDestroy() {
        clockPrefs = null;
        super.onDestroy();
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_digital_clock);

        DigitalClockPreferences prefs = getPreferences();

        bindChangeListener(prefs.keyEnabled);
        // Only these two keys are bound; color, size and font thickness are only enabled or
        // disabled below.
        bindChangeListener(prefs.keyPosition);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        DigitalClockPreferences prefs = getPreferences();

        ClockAlignment position = prefs.getPosition();
        boolean enabled = prefs.isEnabled();

        Resources res = getResources();

        updateSummary(key, prefs.keyPosition, findClockPositionLabel(res, position));

        // All four dependents are re-enabled or disabled on every refresh, whatever key was
        // passed. Position is greyed out too, even though its summary is still updated.
        setPreferenceEnabled(prefs.keyColor, enabled);
        setPreferenceEnabled(prefs.keyPosition, enabled);
        setPreferenceEnabled(prefs.keySize, enabled);
        setPreferenceEnabled(prefs.keyFontThickness, enabled);
    }
}
