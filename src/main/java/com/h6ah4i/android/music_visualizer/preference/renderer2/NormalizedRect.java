/*
 * Converts percentage viewport values to fractions of the screen, where 0.5 is the centre. For
 * example, offset 10 and scale 50 give width 0.5 and centerX 0.1 + 0.5 - 0.25 = 0.35, which is the
 * left edge.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer2;

import com.h6ah4i.android.music_visualizer.preference.settings.ViewportValues;

final class NormalizedRect {
    public float centerX;
    public float centerY;
    public float width;
    public float height;

    public NormalizedRect(ViewportValues vp) {
        // convert % to [0, 1]
        final float OFFSET_SCALE = 0.01f;
        final float SCALE_SCALE = 0.01f;
        centerX = vp.horizontalOffset * OFFSET_SCALE;
        centerY = vp.verticalOffset * OFFSET_SCALE;
        width = vp.horizontalScale * SCALE_SCALE;
        height = vp.verticalScale * SCALE_SCALE;
        // offset from the center -> position of the top-left corner
        centerX = centerX + 0.5f - (width / 2);
        centerY = centerY + 0.5f - (height / 2);
    }
}
