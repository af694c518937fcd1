/*
 * Drives the loudness enhancer control panel: a switch enables the effect and a seek bar sets the
 * target gain, both kept in the EffectSettingsStore from getAudioSettings(). onResume() loads the
 * enabled flag and the ValueSettings and shows them. The switch writes straight to the store,
 * while gain edits only update settings.value and set settingsChanged until update() or onStop()
 * writes them. View references are valid only between onActivityCreated() and onDestroyView().
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.h6ah4i.android.audiofx.settings.ValueSettings;
import com.h6ah4i.android.music_visualizer.audioeffect.EffectSettingsStore;
import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.utils.ViewCleaner;

public class LoudnessEnhancerPanelFragment extends BasePanelFragment {

    private CompoundButton enableSwitch;
    private SeekBar gainSeekBar;
    LoudnessEnhancerPanelFragment self = this;

    /**
     * Null until onResume() loads it; setGain ignores seek bar events until then.
     */
    ValueSettings settings;
    /**
     * Local copy of the stored enable flag, updated only when a store accepted the same value.
     */
    boolean enabled;
    /**
     * Pending-write flag: set by setGain and cleared only after a successful
     * putLoudnessEnhancerSettings.
     */
    boolean settingsChanged;

    /*
     * Main handlers
     */
    private CompoundButton.OnCheckedChangeListener enabledListener = new LoudnessCheckedListener(this);
    /**
     * Both listeners hold this fragment from construction; they are attached in
     * onActivityCreated().
     */
    private SeekBar.OnSeekBarChangeListener gainListener = new LoudnessSeekBarListener(this);

    /**
     * Progress maps one to one onto gain; the max of 2500 keeps the short cast exact. The change
     * is only flagged here and stored in update() or onStop().
     */
    void setGain(int progress) {
        if (settings != null) {
            // For example, progress 1800 stores a value of 1800.
            settings.value = (short)(0 + progress);
            settingsChanged = true;
        }
    }

    /**
     * Used by onResume(); setProgress also reports the new value to the attached seek bar
     * listener.
     */
    private void setGainProgress(int gain) {
        if (gainSeekBar != null)
            gainSeekBar.setProgress(0 + gain);
    }

    /**
     * The flag is written at once rather than deferred like gain, and haptic feedback is given
     * even when no store is available.
     */
    void onEnabledChanged(CompoundButton buttonView, boolean isChecked) {
        final EffectSettingsStore store = getAudioSettings();

        if (store != null) {
            enabled = isChecked;
            store.putBoolean("loudness_enhancer_enabled", enabled);
        }

        performHaptic(buttonView);
    }

    // writes pending gain changes to the store on each periodic update
    @Override
    public final void update() {
        if (settingsChanged) {
            final EffectSettingsStore store = getAudioSettings();

            // If the store is null the flag stays set, so the edit is retried on the next update()
            // or in onStop().
            if (store != null) {
                store.putLoudnessEnhancerSettings(settings);
                settingsChanged = false;
            }
        }
    }

    private void setActive(boolean isChecked) {
        final EffectSettingsStore store = getAudioSettings();

        if (store != null) {
            enabled = isChecked;
            store.putBoolean("loudness_enhancer_enabled", enabled);
        }
    }

    private void notifyHostReady() {
        settingsChanged = true;
    }

    /*
     * Fragment overrides
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to container.
        return inflater.inflate(LayoutResources.audioeffect_loudness_enhancer_panel, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    public final void onStop() {
        super.onStop();

        // Same flush as update(), so a gain edit made after the last update() is still written
        // when the panel stops.
        if (settingsChanged) {
            final EffectSettingsStore store = getAudioSettings();

            if (store != null) {
                store.putLoudnessEnhancerSettings(settings);
                settingsChanged = false;
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View v = getView();
        enableSwitch = (CompoundButton) v.findViewById(IdResources.compoundbutton_loudness_enhancer_enable);
        gainSeekBar = (SeekBar) v.findViewById(IdResources.seekbar_loudness_enhancer_target_gain);

        // Progress, and with it the stored gain, runs from 0 to 2500.
        gainSeekBar.setMax(2500); // gain max value

        // Settings are still null here, so seek bar events before onResume() are dropped by
        // setGain.
        enableSwitch.setOnCheckedChangeListener(enabledListener);
        gainSeekBar.setOnSeekBarChangeListener(gainListener);
    }

    /**
     * Releases and nulls the views before super.onDestroyView(); setGainProgress checks for null, so later
     * calls are ignored.
     */
    @Override
    public final void onDestroyView() {
        if (enableSwitch != null) {
            ViewCleaner.releaseView(enableSwitch);
            enableSwitch = null;
        }
        if (gainSeekBar != null) {
            ViewCleaner.releaseView(gainSeekBar);
            gainSeekBar = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 永続化されたデータを取得
        final EffectSettingsStore store = getAudioSettings();
        // The flag defaults to disabled when none is stored.
        enabled = store.getBoolean("loudness_enhancer_enabled", false);
        settings = store.getLoudnessEnhancerSettings();

        // When the state differs, setChecked runs the checked listener attached earlier.
        enableSwitch.setChecked(enabled);
        setGainProgress(settings.value);
    }

}
