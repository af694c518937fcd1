/*
 * Gives access to an EffectSettingsStore through getEffectController.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

public interface EffectProvider {
    EffectSettingsStore getEffectController();
}
