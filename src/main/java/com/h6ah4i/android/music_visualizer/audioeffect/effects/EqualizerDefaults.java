/*
 * Creates a throwaway equalizer once, at class initialization, and copies its band count, band
 * level range and each band's center frequency into public constants, then releases it. If any
 * step fails, the values fall back to zero bands, a 0 to 0 level range and an empty frequency
 * array.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.effects;

import android.media.audiofx.Equalizer;

public final class EqualizerDefaults {
    public static final short BAND_COUNT;
    public static final short MIN_LEVEL;
    public static final short MAX_LEVEL;
    public static final int[] CENTER_FREQUENCIES;
    
    static {
        Equalizer effect = null;
        short bandCount = 0;
        short minLevel = 0;
        short maxLevel = 0;
        int[] frequencies = null;
        try {
            // temporary effect on the output mix at lowest priority, only used to query capabilities
            effect = new Equalizer(0, Integer.MIN_VALUE);
            
            // Element 0 is the lowest and element 1 the highest band level.
            final short[] bandLevels = effect.getBandLevelRange();
            
            bandCount = effect.getNumberOfBands();
            minLevel = bandLevels[0];
            maxLevel = bandLevels[1];
            
            short i;
            frequencies = new int[bandCount];
            for (i = 0; i < bandCount; i++) {
                frequencies[i] = effect.getCenterFreq(i);
            }
            
        } catch (Exception e) {
            // Resets every value, including a partly filled frequency array, so the constants
            // never mix probe results with defaults.
            bandCount = 0;
            minLevel = 0;
            maxLevel = 0;
            frequencies = new int[0];
        } finally {
            if (effect != null) {
                effect.release();
            }
        }
        BAND_COUNT = bandCount;
        MIN_LEVEL = minLevel;
        MAX_LEVEL = maxLevel;
        CENTER_FREQUENCIES = frequencies;
    }
    
    private EqualizerDefaults() {
    }
}
