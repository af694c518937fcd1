/*
 * Binds the base controller to the platform BassBoost effect, whose only setting is a strength
 * value that starts at 0 and reaches the effect through setStrength.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controller;

import android.media.audiofx.BassBoost;

public final class BassBoostController extends AudioEffectController {
    public BassBoostController(int priority, int audioSession) {
        super(priority, audioSession);
    }

    @Override
    protected final Object createEffect() {
        // If this constructor throws a runtime exception, the base class logs it and treats the
        // effect as absent.
        return new BassBoost(priority, audioSession);
    }

    @Override
    protected final Object createSettings() {
        BassBoost.Settings settings = new BassBoost.Settings();
        settings.strength = 0;
        return settings;
    }

    @Override
    protected final void copySettings(Object dest, Object src) {
        ((BassBoost.Settings) dest).strength = ((BassBoost.Settings) src).strength;
    }

    @Override
    protected final void applyToEffect(Object effect, Object settings) {
        ((BassBoost) effect).setStrength(((BassBoost.Settings) settings).strength);
    }
}
