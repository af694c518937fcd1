/*
 * Orders EqualizerPreset objects by name with the case-sensitive String.compareTo; compare repeats
 * the logic of compareNames inline.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;

import java.util.Comparator;

final class PresetNameComparator implements Comparator {
    private static int compareNames(EqualizerPreset e1, EqualizerPreset e2) {
        return e1.name.compareTo(e2.name);
    }

    @Override
    public final int compare(Object e1, Object e2) {
        EqualizerPreset entry1 = (EqualizerPreset) e1;
        EqualizerPreset entry2 = (EqualizerPreset) e2;
        return entry1.name.compareTo(entry2.name);
    }
}
