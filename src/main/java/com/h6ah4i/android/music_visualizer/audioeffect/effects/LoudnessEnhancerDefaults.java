/*
 * Records once, at class load, whether the loudness enhancer is supported, treating any exception
 * from the check as unsupported, alongside a fixed 0 to 2500 gain range.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.effects;

import com.h6ah4i.android.audiofx.holder.EffectHolder;

public final class LoudnessEnhancerDefaults {
    public static final boolean LOUDNESS_SUPPORTED;
    public static final short MIN_GAIN = 0;
    public static final short MAX_GAIN = 2500;
    
    static {
        boolean supported = false;
        try {
            supported = (EffectHolder.isLoudnessEnhancerSupported());
        } catch (Exception e) {
        }
        LOUDNESS_SUPPORTED = supported;
    }

    private LoudnessEnhancerDefaults() {
    }
}
