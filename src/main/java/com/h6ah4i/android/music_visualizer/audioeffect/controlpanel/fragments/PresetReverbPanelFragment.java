/*
 * Drives the preset reverb control panel: an enable switch, a spinner of reverb presets and a seek
 * bar for the auxiliary send level, all kept in the EffectSettingsStore from getAudioSettings().
 * onResume() loads the flag, the PresetReverb.Settings and the send level, and shows them in the
 * views. The switch writes through at once. A level change is kept in level as progress units and
 * written as a float only by applyLevel() in onStop(). notifyHostReady() writes the preset that is
 * selected in the spinner. presetAdapter and the views exist only between onActivityCreated() and
 * onDestroyView().
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.app.Activity;
import android.media.audiofx.PresetReverb;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.h6ah4i.android.music_visualizer.audioeffect.EffectSettingsStore;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.ReverbPresetAdapter;
import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.utils.ViewCleaner;

public class PresetReverbPanelFragment extends BasePanelFragment {

    private CompoundButton enableSwitch;
    private Spinner presetSpinner;
    private SeekBar levelSeekBar;
    final PresetReverbPanelFragment self = this;

    private ReverbPresetAdapter presetAdapter;
    private PresetReverb.Settings settings;
    /**
     * Send level in seek bar units from 0 to 1000, converted to a float only when it is stored.
     */
    int level;
    boolean enabled;

    /**
     * Covers only the send level; preset changes are written directly by notifyHostReady().
     */
    boolean settingsChanged;

    /*
     * Main handlers
     */
    private CompoundButton.OnCheckedChangeListener enabledListener = new PresetReverbCheckedListener(this);
    private AdapterView.OnItemSelectedListener presetSelectedListener = new PresetReverbItemSelectedListener(this);
    private AdapterView.OnItemLongClickListener presetLongClickListener = new PresetReverbItemLongClickListener(this);
    private SeekBar.OnSeekBarChangeListener levelListener = new PresetReverbSeekBarListener(this);

    /*
     * Internal methods
     */

    // 0.0 -> 0, 0.001 -> 1,....., 1.0 -> 1000
    private static int toProgress(float value) {
        // Rounds to the nearest unit: 0.4567 gives 456.7 + 0.5 = 457.2, which becomes 457.
        return (int)((value * 1000) + 0.5f);
    }

    // 0 -> 0.0, 1 -> 0.001,....., 1000 ->1.0
    private static float progressToLevel(int posision) {
        // Inverse of toProgress: 457 gives 0.457f.
        return (float)(posision * 0.001f);
    }

    protected static void registerWithHost() {
    }

    private static void unregisterFromHost() {
    }

    /**
     * The enable flag is written at once; haptic feedback is given even if no store is available.
     */
    void onEnabledChanged(CompoundButton buttonView, boolean isChecked) {
        final EffectSettingsStore store = getAudioSettings();

        if (store != null) {
            enabled = isChecked;
            store.putBoolean("preset_reverb_enabled", enabled);
        }

        performHaptic(buttonView);
    }

    private void setActive(boolean isChecked) {
        final EffectSettingsStore store = getAudioSettings();

        if (store != null) {
            enabled = isChecked;
            store.putBoolean("preset_reverb_enabled", enabled);
        }
    }

    /**
     * Only marks the change. This class has no update() override, so the level reaches the store
     * when onStop() calls applyLevel().
     */
    void setLevel(int progress) {
        level = progress;
        markSettingsChanged();
    }

    private void setLevelProgress(int progress) {
        //Sets the value in SeekBar.
        if (levelSeekBar != null)
            levelSeekBar.setProgress(progress);
    }

    private void selectPreset(short preset) {
        // Selects the spinner item of the given preset.
        int pos = -1;

        // Linear search of the adapter's preset values. If the preset is not found, the spinner
        // keeps its current selection.
        for (int i = 0; i < presetAdapter.presetValues.length; i++) {
            if (presetAdapter.presetValues[i] == preset) {
                pos = i;
                break;
            }
        }

        if (pos >= 0) {
            presetSpinner.setSelection(pos);
            // Refreshes the adapter's views after the selection has moved.
            presetAdapter.notifyDataSetChanged();
        }
    }

    private short getSelectedPreset() {
        // Returns the preset selected in the spinner, or -1 without a spinner.
        short preset = -1;

        if (presetSpinner != null) {
            // The spinner's items are unboxed as Short, so the adapter must supply Short values.
            preset = ((Short) presetSpinner.getSelectedItem()).shortValue();
        }

        return preset;
    }

    private void markSettingsChanged() {
        settingsChanged = true;
    }

    private void applyLevel() {
        if (settingsChanged) {
            final EffectSettingsStore store = getAudioSettings();

            if (store != null) {
                // For example, a level of 250 is stored as 0.25f.
                store.putAuxiliarySendLevel(progressToLevel(level));
                settingsChanged = false;
            }
        }
    }

    /*
     * Fragment overrides
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to container.
        return inflater.inflate(LayoutResources.audioeffect_preset_reverb_panel, container, false);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        active = true;
    }

    @Override
    public final void onStop() {
        super.onStop();

        // This is the only place where a pending send level is written.
        applyLevel();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentActivity activity = getActivity();
        final View v = getView();
        enableSwitch = (CompoundButton) v.findViewById(IdResources.compoundbutton_preset_reverb_enable);
        presetSpinner = (Spinner) v.findViewById(IdResources.spinner_preset_reverb_presets);
        levelSeekBar = (SeekBar) v.findViewById(IdResources.seekbar_auxiliary_effect_sendlevel);

        // Keeps level within the 0 to 1000 range that toProgress and progressToLevel map to 0.0 to
        // 1.0.
        levelSeekBar.setMax(1000); // send level max value

        enableSwitch.setOnCheckedChangeListener(enabledListener);
        presetSpinner.setOnItemSelectedListener(presetSelectedListener);
        presetSpinner.setOnItemLongClickListener(presetLongClickListener);
        // selectPreset in onResume() reads presetAdapter without a null check, so it must be set here
        // first.
        presetAdapter = new ReverbPresetAdapter(activity);
        presetSpinner.setAdapter(presetAdapter);
        levelSeekBar.setOnSeekBarChangeListener(levelListener);
    }

    @Override
    public final void onDestroyView() {
        // The spinner is released before its adapter is destroyed below.
        if (enableSwitch != null) {
            ViewCleaner.releaseView(enableSwitch);
            enableSwitch = null;
        }

        if (presetSpinner != null) {
            ViewCleaner.releaseView(presetSpinner);
            presetSpinner = null;
        }

        // After this presetAdapter is null, so selectPreset must not run again until onActivityCreated() rebuilds
        // it.
        if (presetAdapter != null) {
            presetAdapter.destroy();
            presetAdapter = null;
        }

        if (levelSeekBar != null) {
            ViewCleaner.releaseView(levelSeekBar);
            levelSeekBar = null;
        }

        super.onDestroyView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // 永続化されたデータを取得
        final EffectSettingsStore store = getAudioSettings();
        // The flag defaults to disabled when none is stored.
        enabled = store.getBoolean("preset_reverb_enabled", false);
        settings = store.getPresetReverbSettings();
        // A stored level of 0.25 becomes progress 250.
        level = toProgress(store.getAuxiliarySendLevel());

        // When the state differs, setChecked runs the checked listener; selectPreset and
        // setLevelProgress update the other views in the same pass.
        enableSwitch.setChecked(enabled);
        selectPreset(settings.preset);
        setLevelProgress(level);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    // stores the preset selected in the spinner
    protected final void notifyHostReady() {
        // Returns -1 once onDestroyView() has released the spinner.
        final short preset = getSelectedPreset();
        final EffectSettingsStore store = getAudioSettings();

        if (store != null) {
            // Needs settings from onResume(); before that a non-null store makes this throw
            // NullPointerException. The preset is written at once, not through settingsChanged.
            settings.preset = preset;
            // PresetReverb.Settings.toString() produces the text form that the Settings(String)
            // constructor parses.
            store.putString("preset_reverb_settings", settings.toString());
        }
    }
}
