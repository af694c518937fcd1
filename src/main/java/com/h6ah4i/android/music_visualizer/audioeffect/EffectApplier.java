/*
 * Receives effect settings and on/off flags for the equalizer, bass boost, virtualizer, loudness
 * enhancer, preset reverb and auxiliary effect. SettingsChangeListener calls these methods as
 * matching preference keys change, and NullEffectApplier implements each as a no-op.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.h6ah4i.android.audiofx.settings.ValueSettings;

public interface EffectApplier {
    void reset();
    void setBassBoostSettings(BassBoost.Settings settings);
    void setEqualizerSettings(Equalizer.Settings settings);
    void setPresetReverbSettings(PresetReverb.Settings settings);
    void setVirtualizerSettings(Virtualizer.Settings settings);
    void setPresetSettings(ValueSettings settings);
    /**
     * The auxiliary-effect methods and setPresetReverbEnabled also receive the EffectSettingsStore
     * the value came from.
     */
    void setAuxiliaryEffectSendLevel(EffectSettingsStore effectSettingsStore, float level);
    void setAuxiliaryEffectId(EffectSettingsStore effectSettingsStore, int id);
    void setPresetReverbEnabled(EffectSettingsStore effectSettingsStore, boolean enabled);
    void setEqualizerEnabled(boolean enabled);
    void setBassBoostEnabled(boolean enabled);
    void setVirtualizerEnabled(boolean enabled);
    void setLoudnessEnhancerEnabled(boolean enabled);
}
