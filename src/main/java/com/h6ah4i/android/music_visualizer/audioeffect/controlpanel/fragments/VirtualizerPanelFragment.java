/*
 * Shows the virtualizer's enable switch and a 0 to 1000 strength bar and keeps them in step with
 * the EffectSettingsStore from getAudioSettings(). onResume loads the enabled flag and
 * Virtualizer.Settings into the widgets. Switch changes are written through at once with
 * putBoolean. Strength changes only edit the cached settings and set settingsDirty. update() later
 * pushes those settings with putVirtualizerSettings, and because the panel is active, the base
 * class registers it with the host as an UpdateListener.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.media.audiofx.Virtualizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.music_visualizer.audioeffect.EffectSettingsStore;
import com.h6ah4i.android.utils.ViewCleaner;

public class VirtualizerPanelFragment extends BasePanelFragment {
	private SeekBar strengthBar;
    private CompoundButton enableSwitch;
    private CompoundButton.OnCheckedChangeListener checkedListener;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
	boolean enabled;
	/**
	 * True while the cached settings hold changes not yet pushed; update() clears it after a
	 * successful put.
	 */
	boolean settingsDirty;
	/**
	 * Null until onResume loads it; applyStrength edits its strength field in place.
	 */
	Virtualizer.Settings settings;
    /**
     * Points to this instance; the listener classes call the panel through it.
     */
    VirtualizerPanelFragment self;

    public VirtualizerPanelFragment() {
        super();
        this.self = this;
        // Built once per fragment and attached to each newly created view in onActivityCreated.
        this.checkedListener = new VirtualizerCheckedListener(this);
        this.seekBarListener = new VirtualizerSeekBarListener(this);
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.audioeffect_virtualizer_panel, container, false);
		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Active makes the base class's deferred task add this panel to the host's update
        // listeners.
        active = true;
	}
	
	@Override
	public final void update() {
		super.update();
		// Only dirty settings are written, and the flag stays set when no store is available, so
		// the next update() tries again.
		if (settingsDirty) {
			EffectSettingsStore audioSettings = getAudioSettings();
			if (audioSettings != null) {
				audioSettings.putVirtualizerSettings(settings);
				settingsDirty = false;
			}
		}
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		enableSwitch = (CompoundButton) view.findViewById(IdResources.compoundbutton_virtualizer_enable);
		strengthBar = (SeekBar) view.findViewById(IdResources.seekbar_virtualizer_strength);
		// The range 0 to 1000 fits the short strength field, so applyStrength's cast does not
		// overflow.
		strengthBar.setMax(1000);
		enableSwitch.setOnCheckedChangeListener(checkedListener);
		strengthBar.setOnSeekBarChangeListener(seekBarListener);
	}
	
	@Override
	public final void onDestroyView() {
		if (enableSwitch != null) {
			ViewCleaner.releaseView(enableSwitch);
			enableSwitch = null;
		}
		if (strengthBar != null) {
			ViewCleaner.releaseView(strengthBar);
			strengthBar = null;
		}
		super.onDestroyView();
	}

	@Override
	public final void onResume() {
		super.onResume();
		EffectSettingsStore audioSettings = getAudioSettings();
		enabled = audioSettings.getBoolean("virtualizer_enabled", false);
		settings = audioSettings.getVirtualizerSettings();
		// If this changes the switch, handleEnabledChanged runs and writes the same value back;
		// its performHaptic does nothing because the base onResume has just cleared ready.
		enableSwitch.setChecked(enabled);
		int strength = settings.strength;
		if (strengthBar != null) {
			// Settings are loaded above, so a change here reaches applyStrength and marks the
			// settings dirty. For example, stored strength 500 with the bar at 0 sets
			// settings.strength to 500 and settingsDirty to true.
			strengthBar.setProgress(strength);
		}
	}

    void handleEnabledChanged(CompoundButton button, boolean checked) {
        EffectSettingsStore audioSettings = getAudioSettings();
        // The field changes only when the store exists, so the cached flag and the stored value
        // change together.
        if (audioSettings != null) {
            enabled = checked;
            audioSettings.putBoolean("virtualizer_enabled", enabled);
        }
        // Gives feedback only after the base class's attach task has set ready.
        performHaptic(button);
    }

    private void setStrengthProgress(short progress) {
        if (strengthBar != null) {
            strengthBar.setProgress(progress + 0);
        }
    }

    private void setActive(boolean active) {
        EffectSettingsStore audioSettings = getAudioSettings();
        if (audioSettings != null) {
            enabled = active;
            audioSettings.putBoolean("virtualizer_enabled", enabled);
        }
    }

    void applyStrength(int progress) {
        // Progress changes that arrive before onResume() has loaded settings are dropped.
        if (settings != null) {
            // For example, progress 750 becomes strength 750, and the store receives it on the
            // next update().
            settings.strength = (short) (progress + 0);
            settingsDirty = true;
        }
    }

    private void notifyHostReady() {
        settingsDirty = true;
    }

    private void isActive() {
        if (settingsDirty) {
            EffectSettingsStore audioSettings = getAudioSettings();
            if (audioSettings != null) {
                audioSettings.putVirtualizerSettings(settings);
                settingsDirty = false;
            }
        }
    }
}
