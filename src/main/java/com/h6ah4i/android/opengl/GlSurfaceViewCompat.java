/*
 * Lets a GLSurfaceView keep or drop its EGL context on pause, calling the setter only on Honeycomb
 * or later.
 */
package com.h6ah4i.android.opengl;

import android.opengl.GLSurfaceView;
import android.os.Build;

public final class GlSurfaceViewCompat {

    private GlSurfaceViewCompat() {

    }

    private static void setPreserveContext(GLSurfaceView v, boolean preserveContext) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setPreserveEGLContextOnPause(preserveContext);
        }
    }

}
