/*
 * Calls setPreserveEGLContextOnPause with no version check of its own, and the TargetApi
 * annotation marks that Honeycomb use as expected, so the SDK check falls to callers.
 */
package com.h6ah4i.android.opengl;

import android.annotation.TargetApi;
import android.opengl.GLSurfaceView;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
final class GlSurfaceViewHoneycomb {

    private GlSurfaceViewHoneycomb() {

    }

    private static void setPreserveContext(GLSurfaceView v, boolean preserveContext) {
        v.setPreserveEGLContextOnPause(preserveContext);
    }
}
