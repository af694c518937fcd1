/*
 * Binds the base controller to the platform Virtualizer effect, whose only setting is a strength
 * value that starts at 0 and reaches the effect through setStrength.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controller;

import android.media.audiofx.Virtualizer;

public final class VirtualizerController extends AudioEffectController {
    public VirtualizerController(int priority, int audioSession) {
        super(priority, audioSession);
    }

    @Override
    protected final Object createEffect() {
        // If this constructor throws a runtime exception, the base class logs it and treats the
        // effect as absent.
        return new Virtualizer(priority, audioSession);
    }

    @Override
    protected final Object createSettings() {
        Virtualizer.Settings settings = new Virtualizer.Settings();
        settings.strength = 0;
        return settings;
    }

    @Override
    protected final void copySettings(Object dest, Object src) {
        ((Virtualizer.Settings) dest).strength = ((Virtualizer.Settings) src).strength;
    }

    @Override
    protected final void applyToEffect(Object effect, Object settings) {
        ((Virtualizer) effect).setStrength(((Virtualizer.Settings) settings).strength);
    }
}
