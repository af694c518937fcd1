/*
 * Relays change notifications from EffectSettingsStore into the controller's apply methods. Every
 * callback first fetches the controller through its self field. If that is null or the controller
 * is disposed, the callback logs a warning and does nothing. Settings and enabled changes map
 * one-to-one onto apply calls. The reverb-enabled and auxiliary callbacks also receive the store
 * and read the other auxiliary values from it, so each broadcast carries a matching id, flag and
 * send level.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.util.Log;

import com.h6ah4i.android.audiofx.settings.ValueSettings;

final class ControllerListener implements EffectApplier {
    /**
     * Held directly, but every callback goes through controller.self instead. dispose and
     * releaseAll set self to null, so a torn-down controller is detected even though this
     * reference remains.
     */
    final AudioEffectController controller;

    ControllerListener(AudioEffectController controller) {
        this.controller = controller;
    }

    @Override
    public void setEqualizerSettings(Equalizer.Settings settings) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onEqualizerSettingsChanged() - Already disposed");
            return;
        }

        controller.applyEqualizerSettings(settings);
    }

    @Override
    public void setEqualizerEnabled(boolean enabled) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onEqualizerEnabledChanged() - Already disposed");
            return;
        }

        controller.applyEqualizerEnabled(enabled);
    }

    @Override
    public void setBassBoostSettings(BassBoost.Settings settings) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onBassBoostSettingsChanged() - Already disposed");
            return;
        }

        controller.applyBassBoostSettings(settings);
    }

    @Override
    public void setBassBoostEnabled(boolean enabled) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onBassBoostEnabledChanged() - Already disposed");
            return;
        }

        controller.applyBassBoostEnabled(enabled);
    }

    @Override
    public void setVirtualizerSettings(Virtualizer.Settings settings) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onVirtualizerSettingsChanged() - Already disposed");
            return;
        }

        controller.applyVirtualizerSettings(settings);
    }

    @Override
    public void setVirtualizerEnabled(boolean enabled) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onVirtualizerEnabledChanged() - Already disposed");
            return;
        }

        controller.applyVirtualizerEnabled(enabled);
    }

    /**
     * Despite its name, this routes ValueSettings to the loudness enhancer; the store calls it for
     * the loudness enhancer settings key.
     */
    @Override
    public void setPresetSettings(ValueSettings settings) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onLoudnessEnhancerSettingsChanged() - Already disposed");
            return;
        }

        controller.applyLoudnessEnhancerSettings(settings);
    }

    @Override
    public void setLoudnessEnhancerEnabled(boolean enabled) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onLoudnessEnhancerEnabledChanged() - Already disposed");
            return;
        }

        controller.applyLoudnessEnhancerEnabled(enabled);
    }

    @Override
    public void setPresetReverbSettings(PresetReverb.Settings settings) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onPresetReverbSettingsChanged() - Already disposed");
            return;
        }

        controller.applyPresetReverbSettings(settings);
    }

    /**
     * Applies the flag first, which writes the reverb's current id into the store, then broadcasts
     * with the stored id and send level. When the flag is false, the broadcast carries id 0 and
     * level 0.
     */
    @Override
    public void setPresetReverbEnabled(EffectSettingsStore store, boolean enabled) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onPresetReverbEnabledChanged() - Already disposed");
            return;
        }

        controller.applyPresetReverbEnabled(enabled);
        controller.applyAuxiliaryEffect(store.getAuxiliaryEffectId(), enabled, store.getAuxiliarySendLevel());
    }

    /**
     * The new id is paired with the stored reverb flag (false if unset) and the stored send level.
     * A disabled reverb still produces a broadcast, with id 0.
     */
    @Override
    public void setAuxiliaryEffectId(EffectSettingsStore store, int effectId) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onAuxiliaryEffectIdChanged() - Already disposed");
            return;
        }

        boolean enabled = store.getBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, false);

        controller.applyAuxiliaryEffect(effectId, enabled, store.getAuxiliarySendLevel());
    }

    /**
     * Same as above, with the new send level and the stored id.
     */
    @Override
    public void setAuxiliaryEffectSendLevel(EffectSettingsStore store, float sendLevel) {
        AudioEffectController controller = this.controller.self;

        if (controller == null || controller.disposed) {
            Log.w(AudioEffectController.TAG, "onAuxiliaryEffectSendLevelChanged() - Already disposed");
            return;
        }

        boolean enabled = store.getBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, false);

        controller.applyAuxiliaryEffect(store.getAuxiliaryEffectId(), enabled, sendLevel);
    }

    /**
     * Does nothing; this class holds no state to reset.
     */
    @Override
    public void reset() {
    }

}
