/*
 * Binds the base controller to an EffectHolder made for the audio session, with a single integer
 * value as its setting, starting at 0.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controller;

import com.h6ah4i.android.audiofx.holder.EffectHolder;
import com.h6ah4i.android.audiofx.settings.ValueSettings;

public final class EffectHolderController extends AudioEffectController {
    public EffectHolderController(int priority, int audioSession) {
        super(priority, audioSession);
    }

    @Override
    protected final Object createEffect() {
        // Only the audio session is passed; the priority given to the constructor is not used
        // here.
        return EffectHolder.create(audioSession);
    }

    @Override
    protected final Object createSettings() {
        ValueSettings settings = new ValueSettings();
        settings.value = 0;
        return settings;
    }

    @Override
    protected final void copySettings(Object dest, Object src) {
        ((ValueSettings) dest).value = ((ValueSettings) src).value;
    }

    @Override
    protected final void applyToEffect(Object effect, Object settings) {
        EffectHolder holder = (EffectHolder) effect;
        int value = ((ValueSettings) settings).value;
        // A holder without an instance gets nothing sent, but the value stays in the held settings
        // for any later apply.
        if (holder.instance != null) {
            EffectHolder.Accessor.setValue(holder.instance, value);
        }
    }
}
