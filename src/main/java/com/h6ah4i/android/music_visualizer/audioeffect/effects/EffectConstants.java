/*
 * Holds a single constant, the highest preset index, 7.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.effects;

public final class EffectConstants {
    public static final short MAX_PRESET_INDEX = 7;

    private EffectConstants() {
    }
}
