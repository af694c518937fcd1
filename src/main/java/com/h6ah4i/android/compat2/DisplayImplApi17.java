/*
 * Serves API 17 and later, where usable and full display size both come straight from the
 * platform.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
final class DisplayImplApi17 implements DisplayImpl {
    @Override
    public final void getSize(Display display, Point outSize) {
        display.getSize(outSize);
    }

    @Override
    public final void getRealSize(Display display, Point outSize) {
        display.getRealSize(outSize);
    }
}
