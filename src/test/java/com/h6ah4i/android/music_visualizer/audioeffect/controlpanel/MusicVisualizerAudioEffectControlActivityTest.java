/*
 * Checks the audio effect control activity as opened from the main screen's menu on the bound
 * built-in player. It covers the equalizer band layout and preset spinner, controls that drive
 * each effect of the player's own session, and the volume bar's link to the music stream. start
 * binds the player, starts the main screen and opens the panel, and releasePlayer undoes the
 * binding after each test. Effect state is read from the player's session controller by
 * reflection.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.h6ah4i.android.audiofx.holder.EffectHolder;
import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.resources2.IdResources;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MusicVisualizerAudioEffectControlActivityTest {

    private BuiltInPlayerService player;

    /** The panel as the main screen's "audio effects" opens it, on the bound built-in player's session. */
    private ActivityController<MusicVisualizerAudioEffectControlActivity> start() throws InterruptedException {
        // The player is kept so releasePlayer can destroy it after the test.
        player = MainScreenHost.bindBuiltInPlayer();
        return MainScreenHost.openFromMenu(MainScreenHost.start(), R.id.menu_audio_effects,
                MusicVisualizerAudioEffectControlActivity.class);
    }

    @After
    public void releasePlayer() {
        MainScreenHost.releasePlayerControl();
        player.onDestroy();
    }

    /**
     * Native graphics and a fixed screen size let real text layout be measured, which the ellipsis
     * check below relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h731dp-mdpi")
    public void panelShowsTheEqualizersBandsAndPresets() throws InterruptedException {
        MusicVisualizerAudioEffectControlActivity activity = start().get();

        // each band the device reports, at its centre frequency, on a bar spanning its level range
        String labels = "";
        for (int id : new int[]{IdResources.euqlizer_band_1, IdResources.euqlizer_band_2, IdResources.euqlizer_band_3,
                IdResources.euqlizer_band_4, IdResources.euqlizer_band_5, IdResources.euqlizer_band_6}) {
            View band = activity.findViewById(id);
            // Band containers are absent or hidden beyond the count the device reports, so only
            // visible ones are read.
            if (band != null && band.getVisibility() == View.VISIBLE) {
                labels += ((TextView) band.findViewById(IdResources.text_equalizer_band_freq)).getText() + " ";
                // Every visible band bar has a maximum of 300 steps.
                assertEquals(300, ((SeekBar) band.findViewById(IdResources.seekbar_equalizer_band)).getMax());
            }
        }
        // Five labels with a trailing space from the concatenation mean five visible bands, with
        // the sixth container hidden or missing.
        assertEquals("60 230 910 3.6k 14k ", labels);
        Spinner presets = activity.findViewById(IdResources.spinner_equalizer_presets);
        assertEquals(5, presets.getCount());
        // on the start command's display, the closed spinner shows the selected preset's name whole
        TextView name = presets.getSelectedView().findViewById(android.R.id.text1);
        assertEquals("Clear sound", name.getText().toString());
        // An ellipsis count of 0 on the first line means the closed spinner shows the name
        // untruncated.
        assertEquals(0, name.getLayout().getEllipsisCount(0));
    }

    /** The platform effect that the player's session controller (field name) drives. */
    private static Object effectOf(BuiltInPlayerService player, String field) {
        Application app = RuntimeEnvironment.getApplication();
        Map<?, ?> sessions = ReflectionHelpers.getField(ReflectionHelpers.getField(player, "auxiliaryEffect"), "sessions");
        // The session key is built here as package name, "|", then the player's audio session id.
        Object controller = sessions.get(app.getPackageName() + "|" + player.playbackEngine.getAudioSessionId());
        // Each effect field holds a wrapper whose "effect" field is the platform object.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(controller, field), "effect");
    }

    @Test
    public void controlsDriveTheEffectsOfThePlayersSessionWhileThePanelIsOpen() throws InterruptedException {
        // The equalizer is enabled first, and "Custom" is then selected so its band bars accept
        // edits.
        MusicVisualizerAudioEffectControlActivity activity = start().get();

        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_equalizer_enable)).setChecked(true);
        Spinner presets = activity.findViewById(IdResources.spinner_equalizer_presets);
        for (int i = 0; i < presets.getCount(); i++) {
            if (((EqualizerPreset) presets.getItemAtPosition(i)).name.equals("Custom")) presets.setSelection(i);
        }
        // The idle applies the spinner selection before the band bar is moved.
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) activity.findViewById(IdResources.euqlizer_band_2).findViewById(IdResources.seekbar_equalizer_band))
                .setProgress(100);
        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_bassboost_enable)).setChecked(true);
        ((SeekBar) activity.findViewById(IdResources.seekbar_bassboost_strength)).setProgress(700);
        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_virtualizer_enable)).setChecked(true);
        ((SeekBar) activity.findViewById(IdResources.seekbar_virtualizer_strength)).setProgress(400);
        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_loudness_enhancer_enable)).setChecked(true);
        ((SeekBar) activity.findViewById(IdResources.seekbar_loudness_enhancer_target_gain)).setProgress(800);
        ((CompoundButton) activity.findViewById(IdResources.compoundbutton_preset_reverb_enable)).setChecked(true);
        ((Spinner) activity.findViewById(IdResources.spinner_preset_reverb_presets)).setSelection(4);
        // levels and strengths are stored on the panels' next periodic update
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        Equalizer equalizer = (Equalizer) effectOf(player, "equalizerEffect");
        assertTrue(equalizer.getEnabled());
        // Band 2 is index 1. Progress 100 gives -500 here, and progress 75 gave -750 in the
        // presets test; both fit ten level units per step offset by -1500.
        assertEquals(-500, equalizer.getBandLevel((short) 1));
        BassBoost bassBoost = (BassBoost) effectOf(player, "bassBoostEffect");
        assertTrue(bassBoost.getEnabled());
        assertEquals(700, bassBoost.getRoundedStrength());
        Virtualizer virtualizer = (Virtualizer) effectOf(player, "virtualizerEffect");
        assertTrue(virtualizer.getEnabled());
        assertEquals(400, virtualizer.getRoundedStrength());
        // The loudness enhancer comes wrapped in an EffectHolder, and its platform object is the
        // instance field.
        LoudnessEnhancer loudness = ((EffectHolder) effectOf(player, "loudnessEnhancerEffect")).instance;
        assertTrue(loudness.getEnabled());
        assertEquals(800, (int) loudness.getTargetGain());
        PresetReverb reverb = (PresetReverb) effectOf(player, "presetReverbEffect");
        assertTrue(reverb.getEnabled());
        // Spinner position 4 is expected to select PRESET_MEDIUMHALL.
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, reverb.getPreset());
        // the player is handed the reverb, by its own id, to attach as its auxiliary effect
        assertTrue(reverb.getId() != equalizer.getId() && reverb.getId() == (int) ReflectionHelpers.getField(player, "auxId"));
    }

    @Test
    public void volumeBarSetsTheMusicStreamOnlyWhenMovedByTheUser() throws InterruptedException {
        MusicVisualizerAudioEffectControlActivity activity = start().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        SeekBar volume = activity.findViewById(IdResources.seekbar_volume_level);
        // The bar's maximum follows the music stream's maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), volume.getMax());

        // A change made in code is not from the user, so the stream volume stays different from 2.
        volume.setProgress(2);
        assertFalse(audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 2);
        // Calling the listener with fromUser true stands for a user drag, and only that sets the
        // stream to 3.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 3, true);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
