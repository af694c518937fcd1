/*
 * Runs the general daydream settings screen. It loads the daydream preference XML and binds the
 * operating-mode key. On each refresh it shows a summary for the current operating mode and
 * enables the mic bass-boost strength preference only while that mode is Microphone. An
 * OperatingModePreferences wrapper is built lazily from the injector and cleared in onDestroy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.OperatingModePreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import android.support.annotation.Keep;

@Keep
public class DaydreamGeneralPrefLogic extends PrefLogicBase {

    private OperatingModePreferences daydreamPrefs;

    @Keep
    public DaydreamGeneralPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector);
    }

    /**
     * The AudioSource constant's name() is the lookup key, so Microphone looks up "Microphone".
     * Labels come from the summaries array rather than an entries array. A null mode throws
     * NullPointerException at name().
     */
    private static String findOperatingModeLabel(Resources res, AudioSource operatingMode) {
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_operating_mode_for_wallpaper_daydream,
                ResourceIds.strarray_pref_summaries_operating_mode_for_wallpaper_daydream).get(
                operatingMode.name());
    }

    private OperatingModePreferences getPreferences() {
        if (daydreamPrefs == null)
            daydreamPrefs = new OperatingModePreferences(mContext, injector);
        return daydreamPrefs;
    }

    @Override
    public void onDestroy() {
        daydreamPrefs = null;
        super.onDestroy();
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_general_daydream);

        // This local shadows the field of the same name; both point to the same lazily built
        // object.
        OperatingModePreferences daydreamPrefs = getPreferences();
        bindChangeListener(daydreamPrefs.keyOperatingMode);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        OperatingModePreferences daydreamPrefs = getPreferences();

        final AudioSource operatingMode = daydreamPrefs.getOperatingMode();
        // Enum constants are compared by identity, so == gives an exact match.
        final boolean operatingModeIsMicrophone = operatingMode == AudioSource.Microphone;

        final Resources res = getResources();

        updateSummary(key, daydreamPrefs.keyOperatingMode, findOperatingModeLabel(res, operatingMode));
        // Runs on every refresh, so the bass-boost preference follows the mode even when another
        // key triggered the refresh.
        setPreferenceEnabled(daydreamPrefs.keyMicBassBoostStrength, operatingModeIsMicrophone);
    }
}
