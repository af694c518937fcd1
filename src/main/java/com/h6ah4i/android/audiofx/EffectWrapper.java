package com.h6ah4i.android.audiofx;

import android.media.audiofx.AudioEffect;

/**
 * Wraps an audio effect that the caller may not name directly (one that older platforms lack), so
 * it can be switched and released like any other effect.
 */
public class EffectWrapper {
    protected final AudioEffect effect;

    protected EffectWrapper(AudioEffect effect) {
        this.effect = effect;
    }

    public int getId() {
        return effect.getId();
    }

    public int setEnabled(boolean enabled) {
        return effect.setEnabled(enabled);
    }

    public void release() {
        effect.release();
    }
}
