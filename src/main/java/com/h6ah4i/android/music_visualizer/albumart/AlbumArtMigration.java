/*
 * Upgrades settings once: when the last stored version is below 33, the AlbumArt visualizer is
 * added to the set of renderers the switcher may select, and the set is saved with apply().
 */
package com.h6ah4i.android.music_visualizer.albumart;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.settings.SwitcherPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import java.util.HashSet;

public class AlbumArtMigration {
    protected static void migrate(int lastVersion, SwitcherPreferences switcherPreferences) {
        if (lastVersion < 33) {

            final VisualizerType type = VisualizerType.AlbumArt;
            HashSet<String> set = SwitcherPreferences.toRendererNameSet(switcherPreferences.getRenderers());

            // Adding to a HashSet is a no-op when the name is already present, so running the
            // migration again leaves the set unchanged.
            set.add(type.name());

            EditorCompat.putStringSet(switcherPreferences.preferences.edit(), switcherPreferences.rendererSelectionKey, set).apply();
        }
    }
}
