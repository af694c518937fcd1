package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.h6ah4i.android.audiofx.holder.EffectHolder;
import com.h6ah4i.android.music_visualizer.audioeffect.AudioEffectSessionManager;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.audioeffect.effects.EqualizerDefaults;
import com.h6ah4i.android.resources2.IdResources;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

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

    /** The platform effect that the player's session controller (field name) drives. */
    private static Object effectOf(BuiltInPlayerService player, String field) {
        Application app = RuntimeEnvironment.getApplication();
        Map<?, ?> sessions = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "auxiliaryEffect"), "sessions");
        Object controller = sessions.get(app.getPackageName() + "|" + player.playbackEngine.getAudioSessionId());
        return ReflectionHelpers.getField(ReflectionHelpers.getField(controller, field), "effect");
    }

    @Test
    public void controlsDriveTheEffectsOfThePlayersSession() {
        ServiceController<BuiltInPlayerService> service = Robolectric.buildService(BuiltInPlayerService.class).create();
        BuiltInPlayerService player = service.get();
        ActivityController<MusicVisualizerAudioEffectControlActivity> controller = start();
        MusicVisualizerAudioEffectControlActivity activity = controller.get();

        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_virtualizer_enable)).setChecked(true);
        ((SeekBar) activity.findViewById(IdResources.seekbar_virtualizer_strength)).setProgress(400);
        // the strength is stored on the panel's next periodic update
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Virtualizer virtualizer = (Virtualizer) effectOf(player, "virtualizerEffect");
        assertTrue(virtualizer.getEnabled());
        assertEquals(400, virtualizer.getRoundedStrength());

        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_preset_reverb_enable)).setChecked(true);
        ((Spinner) activity.findViewById(IdResources.spinner_preset_reverb_presets)).setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        PresetReverb reverb = (PresetReverb) effectOf(player, "presetReverbEffect");
        assertTrue(reverb.getEnabled());
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, reverb.getPreset());

        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_loudness_enhancer_enable)).setChecked(true);
        ((SeekBar) activity.findViewById(IdResources.seekbar_loudness_enhancer_target_gain)).setProgress(800);
        controller.pause().stop();
        LoudnessEnhancer loudness = ((EffectHolder) effectOf(player, "loudnessEnhancerEffect")).instance;
        assertTrue(loudness.getEnabled());
        assertEquals(800, (int) loudness.getTargetGain());
        assertEquals("ValueSettings;value=800", settings().getString("loudness_enhancer_settings", null));
        service.destroy();
    }

    @Test
    public void volumeBarSetsTheMusicStreamOnlyWhenMovedByTheUser() {
        MusicVisualizerAudioEffectControlActivity activity = start().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = activity.findViewById(IdResources.seekbar_volume_level);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());

        volume.setProgress(2);
        assertFalse(audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 2);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
