/*
 * Binds the base controller to the platform PresetReverb effect, whose only setting is a preset
 * number that starts at 0 and reaches the effect through setPreset.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controller;

import android.media.audiofx.PresetReverb;

public final class PresetReverbController extends AudioEffectController {

    public PresetReverbController(int priority) {
        // The session is fixed at 0, the global output mix, so this reverb is not tied to any one
        // player's session.
        super(priority, 0);
    }

    @Override
    protected final Object createEffect() {
        return new PresetReverb(priority, audioSession);
    }

    @Override
    protected final Object createSettings() {
        PresetReverb.Settings settings = new PresetReverb.Settings();
        settings.preset = 0;
        return settings;
    }

    @Override
    protected final void copySettings(Object dest, Object src) {
        ((PresetReverb.Settings) dest).preset = ((PresetReverb.Settings) src).preset;
    }

    @Override
    protected final void applyToEffect(Object effect, Object settings) {
        ((PresetReverb) effect).setPreset(((PresetReverb.Settings) settings).preset);
    }
}
