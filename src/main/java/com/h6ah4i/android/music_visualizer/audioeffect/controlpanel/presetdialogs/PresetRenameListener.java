/*
 * Callback that the rename dialog calls with the preset id and the new name on OK.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.presetdialogs;

public interface PresetRenameListener {
    void renamePreset(String id, String name);
}
