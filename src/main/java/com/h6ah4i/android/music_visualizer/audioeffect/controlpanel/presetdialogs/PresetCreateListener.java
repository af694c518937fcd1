/*
 * Callback that the new-preset dialog calls with the typed name on OK.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

public interface PresetCreateListener {
    void createPreset(String name);
}
