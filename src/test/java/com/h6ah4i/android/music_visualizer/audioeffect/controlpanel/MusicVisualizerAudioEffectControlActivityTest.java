package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.h6ah4i.android.music_visualizer.audioeffect.AudioEffectSessionManager;
import com.h6ah4i.android.music_visualizer.audioeffect.effects.EqualizerDefaults;
import com.h6ah4i.android.resources2.IdResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicVisualizerAudioEffectControlActivityTest {

    private ActivityController<MusicVisualizerAudioEffectControlActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MusicVisualizerAudioEffectControlActivity> c = Robolectric.buildActivity(
                MusicVisualizerAudioEffectControlActivity.class,
                AudioEffectSessionManager.createControlPanelIntent(app, 7)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private SharedPreferences settings() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences("audio_effects_settings_" + app.getPackageName(), 0);
    }

    @Test
    public void panelShowsEachEffectAndStoresChanges() {
        ActivityController<MusicVisualizerAudioEffectControlActivity> controller = start();
        MusicVisualizerAudioEffectControlActivity activity = controller.get();

        int bands = 0;
        for (int id : new int[]{IdResources.euqlizer_band_1, IdResources.euqlizer_band_2, IdResources.euqlizer_band_3,
                IdResources.euqlizer_band_4, IdResources.euqlizer_band_5, IdResources.euqlizer_band_6}) {
            View band = activity.findViewById(id);
            if (band != null && band.getVisibility() == View.VISIBLE) bands++;
        }
        assertTrue(EqualizerDefaults.BAND_COUNT > 0);
        assertEquals(EqualizerDefaults.BAND_COUNT, bands);
        Spinner presets = activity.findViewById(IdResources.spinner_equalizer_presets);
        assertEquals(5, presets.getCount());

        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_bassboost_enable)).setChecked(true);
        ((SeekBar) activity.findViewById(IdResources.seekbar_bassboost_strength)).setProgress(700);
        assertTrue(settings().getBoolean("bassboost_enabled", false));

        // the strength is written when the panel stops
        controller.pause().stop();
        assertEquals(700, new BassBoost.Settings(settings().getString("bassboost_settings", null)).strength);
    }
}
