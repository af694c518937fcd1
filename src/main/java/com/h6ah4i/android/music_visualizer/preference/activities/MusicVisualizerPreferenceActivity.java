/*
 * Main settings screen of the visualizer. It registers which preference logic class serves each
 * resource-defined logic id, including the shared renderer entries from the base activity, and
 * supplies the store injector for the normal settings. In onCreate it also adds an attach-state
 * listener on the window's decor view and, when launched to return from picture-in-picture mode, a
 * back-press handler.
 */
package com.h6ah4i.android.music_visualizer.preference.activities;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Keep;

import settings.BackPressedHandler;
import settings.BasePreferenceActivity;
import settings.PreferenceActivityCompanion;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.preference.logics.AudioPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.GeneralPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.ImportExportPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.MediaChooserPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.MiscPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.NormalMenuPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.PrivacyPreferencesLogic;
import com.h6ah4i.android.music_visualizer.preference.logics.SwitcherPreferencesLogic;
import com.h6ah4i.android.music_visualizer2.R;

import injectors.NormalPreferencesStoreInjector;

import containers.IntKeyedMap;

import viewlisteners.AttachStateListener;

import backpress.BackPressedCallbacks;

@Keep
public final class MusicVisualizerPreferenceActivity extends BasePreferenceActivity {
    /**
     * Intent extra key; when true the activity adds its own back-press handling.
     */
    public static final String EXTRA_RESTORE_FROM_PICTURE_IN_PICTURE_MODE = "restore_from_picture_in_picture_mode";
    public static final PreferenceActivityCompanion Companion = new PreferenceActivityCompanion();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base activity is set up before the window and back dispatcher are used.
        super.onCreate(savedInstanceState);

        var decorView = getWindow().getDecorView();
        decorView.addOnAttachStateChangeListener(new AttachStateListener(this, 7));

        var intent = getIntent();
        // Unlike the widget screen, the intent is used without a null check.
        var extras = intent.getExtras();
        // Both a missing bundle and a missing key give false, since Bundle.getBoolean defaults to
        // false.
        var restoreFromPictureInPictureMode = extras != null
                && extras.getBoolean(EXTRA_RESTORE_FROM_PICTURE_IN_PICTURE_MODE);

        if (restoreFromPictureInPictureMode) {
            // Registered only in the picture-in-picture case; a normal launch keeps the default
            // back behavior.
            BackPressedCallbacks.addCallback(getOnBackPressedDispatcher(), null, new BackPressedHandler(this), 3);
        }
    }

    @Override
    public void onCreatePreferenceLogicMap(IntKeyedMap map) {
        final Resources r = getResources();

        // Keys come from integer resources, so the ids stay consistent with the preference screens
        // that refer to them.
        map.put(r.getInteger(R.integer.pref_logic_menu),
                NormalMenuPreferencesLogic.class);

        // The base activity adds the renderer logic entries between the menu and the general
        // entries.
        createRendererPreferenceLogicMap(map);

        // This screen uses the general logic, not the daydream or wallpaper general logic.
        map.put(r.getInteger(R.integer.pref_logic_general),
                GeneralPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_switcher),
                SwitcherPreferencesLogic.class);

        // The audio, media chooser, misc and privacy logics are registered only here among the
        // activities shown.
        map.put(r.getInteger(R.integer.pref_logic_audio),
                AudioPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_media_chooser),
                MediaChooserPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_misc),
                MiscPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_privacy),
                PrivacyPreferencesLogic.class);

        map.put(r.getInteger(R.integer.pref_logic_import_export),
                ImportExportPreferencesLogic.class);
    }

    @Keep
    public MusicVisualizerPreferenceActivity() {}

    @Override
    public PreferencesStoreInjector onCreatePreferencesStoreInjector() {
        // Tied to the normal settings, so edits here go to that settings store.
        return new NormalPreferencesStoreInjector(this);
    }
}
