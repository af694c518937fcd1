/*
 * Serves API 13 to 16: usable size comes from the platform call, and full size is read through
 * reflection.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
final class DisplayImplApi13 implements DisplayImpl {
    @Override
    public final void getSize(Display display, Point outSize) {
        display.getSize(outSize);
    }

    @Override
    public final void getRealSize(Display display, Point outSize) {
        // If the raw width and height methods are absent or fail to invoke, each of the four
        // caught cases leaves the usable size in outSize instead.
        try {
            Method getRawWidth = Display.class.getMethod("getRawWidth");
            Method getRawHeight = Display.class.getMethod("getRawHeight");
            outSize.x = (Integer) getRawWidth.invoke(display);
            outSize.y = (Integer) getRawHeight.invoke(display);
        } catch (NoSuchMethodException e) {
            getSize(display, outSize);
        } catch (IllegalArgumentException e) {
            getSize(display, outSize);
        } catch (IllegalAccessException e) {
            getSize(display, outSize);
        } catch (InvocationTargetException e) {
            getSize(display, outSize);
        }
    }
}
