/*
 * Drives the equalizer panel of the audio effect control activity, opened from the main screen's
 * menu with the built-in player bound. It checks the default presets, storing the chosen preset
 * and its band levels in SharedPreferences, locked and unlocked band bars, and preset creation,
 * rename and delete through the context menu dialogs. Each test reads results back from the
 * spinner, from the preferences and from a fresh EqualizerPresetStore. Later calls depend on the
 * looper being idled after UI actions.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments.EqualizerPanelFragment;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPresetStore;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.resources2.IdResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EqualizerPresetsTest {
    private Application app;
    private org.robolectric.android.controller.ActivityController<MusicVisualizerAudioEffectControlActivity> controller;
    private MusicVisualizerAudioEffectControlActivity activity;
    private EqualizerPanelFragment panel;
    private Spinner spinner;

    private BuiltInPlayerService player;
    private MusicVisualizerMainActivity main;

    @Before
    public void setUp() throws InterruptedException {
        app = RuntimeEnvironment.getApplication();
        // The player must be bound before the main screen starts, and the panel is opened last
        // from that screen.
        player = MainScreenHost.bindBuiltInPlayer();
        main = MainScreenHost.start();
        open();
    }

    @After
    public void releasePlayer() {
        // Player control is released before the service is destroyed.
        MainScreenHost.releasePlayerControl();
        player.onDestroy();
    }

    /** Opens the panel from the main screen's "audio effects". */
    private void open() {
        // Reopening replaces activity, panel and spinner, so every helper after this reads the
        // newest instance.
        controller = MainScreenHost.openFromMenu(main, R.id.menu_audio_effects, MusicVisualizerAudioEffectControlActivity.class);
        activity = controller.get();
        panel = (EqualizerPanelFragment) activity.getSupportFragmentManager()
                .findFragmentById(IdResources.audioeffect_equalizer_panel_fragment);
        spinner = activity.findViewById(IdResources.spinner_equalizer_presets);
    }

    private SeekBar band(int id) {
        // Each band is a view holding its own seek bar, looked up inside the band's container.
        return activity.findViewById(id).findViewById(IdResources.seekbar_equalizer_band);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE; the file name is the same per-package name the effect settings
        // are stored under.
        return app.getSharedPreferences("audio_effects_settings_" + app.getPackageName(), 0);
    }

    private String currentPresetId() {
        return settings().getString("equalizer_current_preset", null);
    }

    /**
     * Returns the first spinner position whose preset has this exact name, or -1 when none does.
     */
    private int indexOf(String name) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (((EqualizerPreset) spinner.getItemAtPosition(i)).name.equals(name)) return i;
        }
        return -1;
    }

    /** Runs a preset menu command and answers its dialog with OK, typing the text if given. */
    private void menuAndOk(int itemId, String dialogTag, String text) {
        // The context item goes straight to the panel; the idle lets the fragment manager show the
        // dialog before it is looked up by tag.
        panel.onContextItemSelected(new RoboMenuItem(itemId));
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        AlertDialog alert = (AlertDialog) dialog.getDialog();
        if (text != null) {
            ((EditText) alert.findViewById(IdResources.dialog_edittext)).setText(text);
        }
        // The positive button is clicked and the looper idled so the result reaches the store and
        // the spinner before the caller asserts.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void defaultPresetsAreAddedOnceAndChoosingOneStoresIt() {
        // A first opening adds five default presets and selects "Clear sound".
        assertEquals(5, spinner.getCount());
        assertEquals("Clear sound", ((EqualizerPreset) spinner.getSelectedItem()).name);

        int bass = indexOf("Bass");
        spinner.setSelection(bass);
        idle();
        EqualizerPreset chosen = (EqualizerPreset) spinner.getItemAtPosition(bass);
        assertEquals(chosen.id, currentPresetId());
        // The stored settings string is parsed back and compared as a string with the preset's
        // settings, so every band must match.
        Equalizer.Settings stored = new Equalizer.Settings(settings().getString("equalizer_settings", null));
        assertEquals(chosen.settings.toString(), stored.toString());

        // a second opening keeps the five presets
        controller.pause().stop().destroy();
        open();
        // A fresh store still holds exactly five ids, so reopening does not add the defaults
        // again.
        assertEquals(5, new EqualizerPresetStore(app).getAllIds().size());
    }

    @Test
    public void bandsOfAnUnlockedPresetChangeAndAreStoredAndOpeningChangesNoLevel() {
        SeekBar band = band(IdResources.euqlizer_band_1);
        // the selected default preset is locked
        assertFalse(band.isEnabled());

        // "Custom" is a default preset whose bands can be edited, unlike the selected one.
        int custom = indexOf("Custom");
        spinner.setSelection(custom);
        idle();
        String customId = ((EqualizerPreset) spinner.getItemAtPosition(custom)).id;
        assertTrue(band.isEnabled());
        // Progress 75 is the value both asserts below expect to find as a band level of -750.
        band.setProgress(75);
        controller.pause().stop().destroy();

        // the next opening shows the levels as they were and stores them unchanged
        open();
        // Waits 300 ms so the panel's periodic update runs once after opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(75, band(IdResources.euqlizer_band_1).getProgress());
        // The value is read back both from the current settings and from the preset entry, so the
        // edit was stored in both places.
        assertEquals(-750, new Equalizer.Settings(settings().getString("equalizer_settings", null)).bandLevels[0]);
        EqualizerPresetStore store = new EqualizerPresetStore(app);
        assertEquals(-750, store.getEntry(customId).settings.bandLevels[0]);
        int clearSound = indexOf("Clear sound");
        // The locked "Clear sound" preset keeps its own levels after the edit to "Custom".
        assertEquals("[400, 200, -100, 200, 500]", Arrays.toString(
                store.getEntry(((EqualizerPreset) spinner.getItemAtPosition(clearSound)).id).settings.bandLevels));
    }

    @Test
    public void presetIsCreatedRenamedAndDeleted() {
        // Adding a named preset makes six, selects it, unlocks it and stores it as current.
        menuAndOk(IdResources.menu_audioeffect_equalizer_preset_add_new, "NewEqualizerPresetDialogFragment", "Boom");
        assertEquals(6, spinner.getCount());
        EqualizerPreset mine = (EqualizerPreset) spinner.getSelectedItem();
        assertEquals("Boom", mine.name);
        assertFalse(mine.locked);
        assertEquals(mine.id, currentPresetId());

        // sorted where the selected preset was, it keeps its band edits after another preset is chosen and it again
        band(IdResources.euqlizer_band_1).setProgress(200);
        // Switching to "Bass" and back checks that the band edit of 200 was kept with "Boom".
        spinner.setSelection(indexOf("Bass"));
        idle();
        spinner.setSelection(indexOf("Boom"));
        idle();
        assertEquals(200, band(IdResources.euqlizer_band_1).getProgress());

        // a rename that moves it up the list keeps it selected, with the edits not yet stored
        band(IdResources.euqlizer_band_1).setProgress(250);
        // The rename to "Any" changes its sort position, and the asserts check the selection
        // follows the preset's id.
        menuAndOk(IdResources.menu_audioeffect_equalizer_preset_rename, "ModifyEqualizerPresetDialogFragment", "Any");
        EqualizerPresetStore store = new EqualizerPresetStore(app);
        assertEquals("Any", store.getEntry(mine.id).name);
        assertEquals(mine.id, ((EqualizerPreset) spinner.getSelectedItem()).id);
        assertEquals(mine.id, currentPresetId());
        assertTrue(band(IdResources.euqlizer_band_1).isEnabled());
        assertEquals(250, band(IdResources.euqlizer_band_1).getProgress());

        menuAndOk(IdResources.menu_audioeffect_equalizer_preset_delete, "ConfirmDeleteEqualizerPresetDialogFragment", null);
        // The same store object sees the deletion, and the spinner drops back to the five
        // defaults.
        assertNull(store.getEntry(mine.id));
        assertEquals(5, spinner.getCount());
    }

    @Test
    public void presetWithoutNameIsRefused() {
        EqualizerPresetStore store = new EqualizerPresetStore(app);
        int before = store.getAllIds().size();
        try {
            // Called directly, addPreset refuses a null name and adds nothing.
            store.addPreset(null, new Equalizer.Settings(), false);
            fail("a preset without a name was added");
        } catch (IllegalArgumentException expected) {
        }
        assertEquals(before, store.getAllIds().size());
        // the dialog hands on the name as typed: an empty one is stored as it is
        menuAndOk(IdResources.menu_audioeffect_equalizer_preset_add_new, "NewEqualizerPresetDialogFragment", "");
        // An empty typed name still creates a preset, found by its empty name.
        assertTrue(indexOf("") >= 0);
    }
}
