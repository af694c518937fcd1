/*
 * Predicate that accepts a VisualizerType only when it appears in a fixed modes array, tested with
 * a binary search.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.utils.Predicate;

import java.util.Arrays;

final class SwitcherModeFilter implements Predicate {
    final SwitcherPrefLogic switcherLogic;
    final VisualizerType[] modes;

    SwitcherModeFilter(SwitcherPrefLogic logic, VisualizerType[] modes) {
        switcherLogic = logic;
        this.modes = modes;
    }

    @Override
    public final boolean accept(Object value) {
        return containsMode((VisualizerType) value);
    }

    private boolean containsMode(VisualizerType mode) {
        // binarySearch needs modes sorted in enum natural order, which is ordinal order, or a
        // present mode can be missed; a negative result means not found.
        int r = Arrays.binarySearch(modes, mode);
        return (r >= 0);
    }
}
