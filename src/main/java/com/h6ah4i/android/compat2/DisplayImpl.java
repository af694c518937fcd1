/*
 * Contract for filling a Point with a display's usable or full size.
 */
package com.h6ah4i.android.compat2;

import android.graphics.Point;
import android.view.Display;

interface DisplayImpl {
    void getSize(Display display, Point outSize);
    void getRealSize(Display display, Point outSize);
}
