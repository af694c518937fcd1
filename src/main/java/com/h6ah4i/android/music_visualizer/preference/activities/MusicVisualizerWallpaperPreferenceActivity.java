/*
 * Settings screen for the live wallpaper. It registers which preference logic class serves each
 * resource-defined logic id, including the shared renderer entries from the base activity, and
 * supplies a store injector for the wallpaper settings. The base activity builds pages from this
 * map.
 */
package com.h6ah4i.android.music_visualizer.preference.activities;

import android.content.res.Resources;

import androidx.annotation.Keep;

import settings.BasePreferenceActivity;

import com.h6ah4i.android.music_visualizer.preference.logics.ImportExportPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WallpaperAlternativesPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WallpaperGeneralPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.WallpaperMenuPreferencesLogic;
import com.h6ah4i.android.music_visualizer2.R;

import injectors.WallpaperPreferencesStoreInjector;

import containers.IntKeyedMap;

@Keep
public final class MusicVisualizerWallpaperPreferenceActivity extends BasePreferenceActivity {
    @Override
    public void onCreatePreferenceLogicMap(IntKeyedMap map) {
        final Resources r = getResources();

        // The wallpaper uses its own menu logic under the shared menu key.
        map.put(r.getInteger(R.integer.pref_logic_menu), WallpaperMenuPreferencesLogic.class);

        // The base activity adds the renderer logic entries after the menu entry.
        createRendererPreferenceLogicMap(map);

        map.put(r.getInteger(R.integer.pref_logic_general_wallpaper), WallpaperGeneralPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_switcher), SwitcherPreferencesLogic.class);

        // The alternatives logic is registered only on this screen among the activities shown.
        map.put(r.getInteger(R.integer.pref_logic_wallpaper_alternatives), WallpaperAlternativesPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_import_export), ImportExportPreferencesLogic.class);
    }

    @Override
    public WallpaperPreferencesStoreInjector onCreatePreferencesStoreInjector() {
        // Tied to the wallpaper settings, so edits here go to that settings store.
        return new WallpaperPreferencesStoreInjector(this);
    }

    @Keep
    public MusicVisualizerWallpaperPreferenceActivity() {}
}
