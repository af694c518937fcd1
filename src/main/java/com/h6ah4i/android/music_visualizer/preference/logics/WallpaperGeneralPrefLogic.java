/*
 * Preference screen logic for the general wallpaper settings. initPreferences loads the screen
 * from XML and binds a change listener to the operating mode key. refreshPreference then updates
 * the operating mode summary and enables the bass boost setting only when the audio source is the
 * microphone. The preference model is created lazily on first use and cleared in onDestroy, after
 * which the next getPrefModel call builds a fresh one.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperOperatingModePreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import java.util.Map;

@android.support.annotation.Keep
public class WallpaperGeneralPrefLogic extends PrefLogicBase {
    private WallpaperOperatingModePreferences prefModel;

    @android.support.annotation.Keep
    public WallpaperGeneralPrefLogic(Context context, Object prefContext, int prefResId, SharedPreferencesInjector injector) {
        super(context, prefContext, prefResId, injector);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_general_wallpaper);

        // Calling getPrefModel here creates the model, so it exists from this point on.
        bindChangeListener(getPrefModel().operatingModeKey);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        WallpaperOperatingModePreferences pm = getPrefModel();

        final AudioSource mode = pm.getOperatingMode();
        final boolean isMic = mode == AudioSource.Microphone;
        final Resources resources = getResources();

        // The summary text is looked up by the current mode's enum name and applied for the
        // operating mode key.
        updateSummary(key,
                pm.operatingModeKey,
                lookupModeSummary(resources, mode));

        // Bass boost is enabled only for AudioSource.Microphone; any other source disables it.
        setPreferenceEnabled(pm.bassBoostStrengthKey, isMic);
    }


    @Override
    public void onDestroy() {
        // Clearing the model before the base teardown drops its reference to the context; any
        // later getPrefModel call rebuilds it.
        prefModel = null;

        super.onDestroy();
    }

    private static String lookupModeSummary(Resources resources, AudioSource mode) {
        // Pairs the entry-value strings with the summary strings, so entry values must match
        // AudioSource constant names for the lookup below to find a summary.
        Map<String,String> entries = StringArrayMaps.buildMap(
                resources,
                ResourceIds.strarray_pref_entryvalues_operating_mode_for_wallpaper_daydream,
                ResourceIds.strarray_pref_summaries_operating_mode_for_wallpaper_daydream);

        return entries.get(mode.name());
    }

    /**
     * Built on the first call from the current mContext and injector, then reused until onDestroy
     * clears it.
     */
    private WallpaperOperatingModePreferences getPrefModel() {
        if (prefModel == null) {
            prefModel = new WallpaperOperatingModePreferences(mContext, injector);
        }

        return prefModel;
    }
}
