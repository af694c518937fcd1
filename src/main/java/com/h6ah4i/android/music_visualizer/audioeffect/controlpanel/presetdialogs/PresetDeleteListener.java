/*
 * Callback that the delete-confirmation dialog calls with the preset id on OK.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

public interface PresetDeleteListener {
    void deletePreset(String id);
}
