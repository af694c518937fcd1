/*
 * Static helpers for comparing and copying Equalizer.Settings; the private constructor blocks
 * instantiation.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.media.audiofx.Equalizer;

public final class EqualizerSettingsUtil {
    private EqualizerSettingsUtil () {
    }

    /**
     * Returns true for the same reference, or for equal curPreset, numBands and element-wise
     * bandLevels. A null on either side, including both null, gives false, as does a null
     * bandLevels array. With 2 bands, levels {0, 300} and {0, 300} match, while {0, 300} and {0,
     * 200} do not.
     */
    private static boolean settingsEqual(Equalizer.Settings s1, Equalizer.Settings s2) {
        boolean eq = false;

        if(s1 != null && s2 != null) {
            if(s1 == s2) {
                eq = true;
                return eq;
            }

            if(s1.curPreset != s2.curPreset) {
                eq = false;
                return eq;
            }

            if(s1.numBands != s2.numBands) {
                eq = false;
                return eq;
            }

            short[] levels1 = s1.bandLevels;
            short[] levels2 = s2.bandLevels;
            if(levels1 != null && levels2 != null) {
                if(levels1 == levels2) {
                    eq = true;
                    return eq;
                } else {
                    if(levels1.length != levels2.length) {
                        eq = false;
                        return eq;
                    } else {
                        // Walks both arrays in step and stops at the first differing level.
                        int index = 0;

                        while(true) {
                            if(index >= levels1.length) {
                                eq = true;
                                break;
                            } else if(levels1[index] == levels2[index]) {
                                ++index;
                            } else {
                                eq = false;
                                break;
                            }
                        }

                        return eq;
                    }
                }
            } else {
                return false;
            }
        } else {
            return eq;
        }
    }

    /**
     * Same element-wise comparison as in settingsEqual: true for one shared array or for equal
     * lengths and values, false when either side is null.
     */
    private static boolean bandLevelsEqual(short[] levels1, short[] levels2) {
        int i;
        if(levels1 != null && levels2 != null) {
            if(levels1 == levels2) {
                return true;
            }

            if(levels1.length != levels2.length) {
                return false;
            }

            for(i = 0; i < levels1.length; ++i) {
                if(levels1[i] != levels2[i]) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Overwrites dstS with srcS's fields, cloning bandLevels so that later edits to the source
     * array do not show in the copy; both arguments must be non-null.
     */
    private static void copySettings(Equalizer.Settings dstS, Equalizer.Settings srcS) {
        dstS.numBands = srcS.numBands;
        dstS.curPreset = srcS.curPreset;
        if(srcS.bandLevels != null) {
            dstS.bandLevels = (short[])srcS.bandLevels.clone();
        } else {
            dstS.bandLevels = null;
        }

    }
}
