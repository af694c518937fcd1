/*
 * DragTrait that reports zero for the maximum alpha and zero as the background color for any
 * state.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import com.h6ah4i.android.widget.DragTrait;

final class NullTrait implements DragTrait {
    @Override
    public final int getMaxAlpha() {
        return 0;
    }

    @Override
    public final int getBackgroundColor(int state) {
        return 0;
    }
}
