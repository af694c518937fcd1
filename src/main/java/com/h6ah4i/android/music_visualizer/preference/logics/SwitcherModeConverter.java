/*
 * Transformer that turns a stored mode string into a VisualizerType by exact enum constant name.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.utils.Transformer;

final class SwitcherModeConverter implements Transformer {
    final SwitcherPrefLogic prefLogic;

    SwitcherModeConverter(SwitcherPrefLogic logic) {
        prefLogic = logic;
    }

    @Override
    public final Object transform(Object value) {
        return parseMode((String) value);
    }

    private static VisualizerType parseMode(String str) {

        // valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
        // null, and a non-String input already fails the cast in transform.
        return VisualizerType.valueOf(str);
    }
}
