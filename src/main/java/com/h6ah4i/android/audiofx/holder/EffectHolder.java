package com.h6ah4i.android.audiofx.holder;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;

import com.h6ah4i.android.audiofx.EffectWrapper;

/**
 * Holds a LoudnessEnhancer (API 19) on one audio session. The enhancer is reached only through
 * this class and its Accessor, so callers need no reference to the class itself.
 */
public final class EffectHolder extends EffectWrapper {
    public final LoudnessEnhancer instance;

    private EffectHolder(LoudnessEnhancer instance) {
        super(instance);
        this.instance = instance;
    }

    /**
     * Throws as the LoudnessEnhancer constructor does when the effect can't be created.
     */
    public static EffectHolder create(int audioSession) {
        return new EffectHolder(new LoudnessEnhancer(audioSession));
    }

    public static boolean isLoudnessEnhancerSupported() {
        for (AudioEffect.Descriptor d : AudioEffect.queryEffects()) {
            if (AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER.equals(d.type)) {
                return true;
            }
        }
        return false;
    }

    public static final class Accessor {
        private Accessor() {
        }

        /**
         * The value is the target gain in millibels.
         */
        public static void setValue(LoudnessEnhancer instance, int value) {
            instance.setTargetGain(value);
        }
    }
}
