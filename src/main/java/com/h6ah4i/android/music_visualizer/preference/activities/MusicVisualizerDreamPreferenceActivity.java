/*
 * Settings screen for the daydream mode. It registers which preference logic class serves each
 * resource-defined logic id, including the shared renderer entries from the base activity, and
 * supplies a store injector for the dream settings. The base activity builds pages from this map.
 */
package com.h6ah4i.android.music_visualizer.preference.activities;

import android.content.res.Resources;

import androidx.annotation.Keep;

import settings.BasePreferenceActivity;

import com.h6ah4i.android.music_visualizer.preference.logics.DaydreamGeneralPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.DigitalClockPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.DreamMenuPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ImportExportPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPreferencesLogic;
import com.h6ah4i.android.music_visualizer2.R;

import injectors.DreamPreferencesStoreInjector;

import containers.IntKeyedMap;

@Keep
public class MusicVisualizerDreamPreferenceActivity extends BasePreferenceActivity {
    @Override
    public void onCreatePreferenceLogicMap(IntKeyedMap map) {
        final Resources r = getResources();

        // Keys come from integer resources, so the ids stay consistent with the preference screens
        // that refer to them.
        map.put(r.getInteger(R.integer.pref_logic_menu),
                DreamMenuPreferencesLogic.class);

        // The base activity adds the renderer logic entries between the menu and the general
        // entries.
        createRendererPreferenceLogicMap(map);

        // Daydream mode uses its own general logic, not the one of the normal settings screen.
        map.put(r.getInteger(R.integer.pref_logic_general_daydream),
                DaydreamGeneralPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_switcher),
                SwitcherPreferencesLogic.class);

        // The digital clock logic is registered only on this screen among the activities shown
        // here.
        map.put(r.getInteger(R.integer.pref_logic_digital_clock),
                DigitalClockPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_import_export),
                ImportExportPreferencesLogic.class);
    }

    @Override
    public DreamPreferencesStoreInjector onCreatePreferencesStoreInjector() {
        // Tied to the dream settings, so edits here go to that settings store.
        return new DreamPreferencesStoreInjector(this);
    }

    @Keep
    public MusicVisualizerDreamPreferenceActivity() {}
}
