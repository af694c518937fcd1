/*
 * Drives the bass boost control panel: a switch turns the effect on or off and a seek bar sets its
 * strength, and both are kept in the EffectSettingsStore from getAudioSettings(). onResume() loads
 * the enabled flag and BassBoost.Settings from the store and pushes them into the views. The
 * switch writes through to the store at once. A strength edit only changes the shared settings
 * object and sets settingsChanged, and update() or onStop() later writes it to the store. Views
 * exist only between onActivityCreated() and onDestroyView(), so the UI helpers check them for
 * null.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.media.audiofx.BassBoost;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.h6ah4i.android.music_visualizer.audioeffect.EffectSettingsStore;
import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.utils.ViewCleaner;

public class BassBoostPanelFragment extends BasePanelFragment {

    private CompoundButton enableSwitch;
    private SeekBar strengthSeekBar;
    BassBoostPanelFragment self = this;

    /**
     * Null until onResume() loads it, which is why setStrength checks for null.
     */
    BassBoost.Settings settings;
    /**
     * Local copy of the stored enable flag; it changes only when a store was there to take the
     * same value.
     */
    boolean enabled;
    /**
     * Set by setStrength. It is cleared only after a store write succeeds in update() or onStop(),
     * so a change made while no store is available stays pending.
     */
    boolean settingsChanged;

    /*
     * Main handlers
     */
    private CompoundButton.OnCheckedChangeListener enabledListener = new BassBoostCheckedListener(this);
    /**
     * Both listeners are built with the instance and hold this fragment; they are attached to
     * views only in onActivityCreated().
     */
    private SeekBar.OnSeekBarChangeListener strengthListener = new BassBoostSeekBarListener(this);

    /**
     * Progress maps one to one onto strength. The change is only kept in settings and flagged, and
     * is stored later in update() or onStop(). Ignored until onResume() has loaded settings.
     */
    void setStrength(int progress) {
        if (settings != null) {
            // With the seek bar max of 1000 the short cast cannot overflow: progress 750 stores
            // strength 750.
            settings.strength = (short)(0 + progress);
            settingsChanged = true;
        }
    }

    /**
     * Called from onResume(); setProgress passes the value on to the attached seek bar listener.
     */
    private void setStrengthProgress(short strength) {
        if (strengthSeekBar != null)
            strengthSeekBar.setProgress(0 + strength);
    }

    /**
     * Unlike strength, the flag is written immediately. Without a store, neither the field nor the
     * store changes, but haptic feedback is still given.
     */
    void onEnabledChanged(CompoundButton buttonView, boolean isChecked) {
        final EffectSettingsStore store = getAudioSettings();

        if (store != null) {
            enabled = isChecked;
            store.putBoolean("bassboost_enabled", enabled);
        }

        performHaptic(buttonView);
    }

    // writes pending strength changes to the store on each periodic update
    @Override
    public final void update() {
        if (settingsChanged) {
            final EffectSettingsStore store = getAudioSettings();

            // A null store leaves settingsChanged true, so the same edit is tried again on the
            // next update() or in onStop().
            if (store != null) {
                store.putBassBoostSettings(settings);
                settingsChanged = false;
            }
        }
    }

    private void setActive(boolean isChecked) {
        final EffectSettingsStore store = getAudioSettings();

        if (store != null) {
            enabled = isChecked;
            store.putBoolean("bassboost_enabled", enabled);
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
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        return inflater.inflate(LayoutResources.audioeffect_bassboost_panel, container, false);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    public final void onStop() {
        super.onStop();

        // This repeats the flush in update(), so an edit made after the last update() call still
        // reaches the store when the panel stops.
        if (settingsChanged) {
            final EffectSettingsStore store = getAudioSettings();

            if (store != null) {
                store.putBassBoostSettings(settings);
                settingsChanged = false;
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final View v = getView();
        enableSwitch = (CompoundButton) v.findViewById(IdResources.compoundbutton_bassboost_enable);
        strengthSeekBar = (SeekBar) v.findViewById(IdResources.seekbar_bassboost_strength);

        // Progress therefore runs from 0 to 1000, and setStrength stores that value unchanged as
        // strength.
        strengthSeekBar.setMax(1000); // strength max value

        // Settings are still null at this point, so seek bar events that arrive before onResume()
        // are dropped by setStrength.
        enableSwitch.setOnCheckedChangeListener(enabledListener);
        strengthSeekBar.setOnSeekBarChangeListener(strengthListener);
    }

    /**
     * Views are released and nulled before super.onDestroyView(); the null checks in setStrengthProgress make
     * later calls do nothing.
     */
    @Override
    public final void onDestroyView() {
        if (enableSwitch != null) {
            ViewCleaner.releaseView(enableSwitch);
            enableSwitch = null;
        }
        if (strengthSeekBar != null) {
            ViewCleaner.releaseView(strengthSeekBar);
            strengthSeekBar = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 永続化されたデータを取得
        final EffectSettingsStore store = getAudioSettings();
        // The flag defaults to disabled when none has been stored.
        enabled = store.getBoolean("bassboost_enabled", false);
        settings = store.getBassBoostSettings();

        // When the state differs, setChecked runs the checked listener attached in
        // onActivityCreated().
        enableSwitch.setChecked(enabled);
        setStrengthProgress(settings.strength);
    }
}
