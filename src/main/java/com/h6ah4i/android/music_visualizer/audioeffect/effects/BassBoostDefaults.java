/*
 * Probes the device once, when the class is first used, for whether bass boost strength can be
 * set, and publishes that flag with a fixed 0 to 1000 strength range; any failure leaves the flag
 * false.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.effects;

import android.media.audiofx.BassBoost;

public final class BassBoostDefaults {
    public static final boolean STRENGTH_SUPPORTED;
    public static final short MIN_STRENGTH = 0;
    public static final short MAX_STRENGTH = 1000;
    
    static {
        BassBoost effect = null;
        boolean strengthSupported = false;
        try {
            // temporary effect on the output mix at lowest priority, only used to query capabilities
            effect = new BassBoost(0, Integer.MIN_VALUE);
            strengthSupported = effect.getStrengthSupported();
        } catch (Exception e) {
        } finally {
            // Released in finally so the probe effect is freed even when getStrengthSupported
            // throws.
            if (effect != null) {
                effect.release();
            }
        }
        STRENGTH_SUPPORTED = strengthSupported;
    }
    
    private BassBoostDefaults() {
    }
}
