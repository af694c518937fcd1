/*
 * Serves levels before 13 from the deprecated width and height getters, so full size equals usable
 * size here.
 */
package com.h6ah4i.android.compat2;

import android.graphics.Point;
import android.view.Display;

final class DisplayImplBase implements DisplayImpl {
    @SuppressWarnings("deprecation")
    @Override
    public final void getSize(Display display, Point outSize) {
        // A null outSize is ignored rather than causing a throw.
        if (outSize != null) {
            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void getRealSize(Display display, Point outSize) {
        if (outSize != null) {
            outSize.x = display.getWidth();
            outSize.y = display.getHeight();
        }
    }
}
