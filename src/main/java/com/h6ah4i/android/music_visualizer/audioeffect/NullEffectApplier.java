/*
 * EffectApplier whose every method does nothing, usable wherever an applier is required but no
 * effect should change.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.h6ah4i.android.audiofx.settings.ValueSettings;

final class NullEffectApplier implements EffectApplier {
    /**
     * Private, so instances come only through the byte constructor below.
     */
    private NullEffectApplier () {}

    @Override
    public final void setBassBoostEnabled(boolean enabled) {
    }

    @Override
    public final void setEqualizerSettings(Equalizer.Settings characteristics) {
    }

    @Override
    public final void setVirtualizerEnabled(boolean enabled) {
    }

    /**
     * Like every other method here, reset leaves everything untouched, since the class holds no
     * state.
     */
    @Override
    public final void reset() {
    }

    @Override
    public final void setPresetReverbSettings(PresetReverb.Settings characteristics) {
    }

    @Override
    public final void setLoudnessEnhancerEnabled(boolean enabled) {
    }

    @Override
    public final void setEqualizerEnabled(boolean enabled) {
    }

    @Override
    public final void setPresetSettings(ValueSettings settings) {
    }

    @Override
    public final void setVirtualizerSettings(Virtualizer.Settings characteristics) {
    }

    @Override
    public final void setAuxiliaryEffectSendLevel(EffectSettingsStore effectSettingsStore, float level) {
    }

    @Override
    public final void setPresetReverbEnabled(EffectSettingsStore effectSettingsStore, boolean enabled) {
    }

    @Override
    public final void setBassBoostSettings(BassBoost.Settings characteristics) {
    }

    @Override
    public final void setAuxiliaryEffectId(EffectSettingsStore effectSettingsStore, int id) {
    }

    /**
     * Package-visible constructor whose byte argument is ignored; it delegates to the private
     * constructor so that classes in this package can create an instance.
     */
    NullEffectApplier(byte ignored) {
        this();
    }
}
