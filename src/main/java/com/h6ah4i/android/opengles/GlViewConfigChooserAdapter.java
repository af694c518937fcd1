/*
 * Lets an EglConfigSelector act as a GLSurfaceView EGLConfigChooser by forwarding chooseConfig
 * with the same EGL and display.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

public final class GlViewConfigChooserAdapter implements GLSurfaceView.EGLConfigChooser {
    private final EglConfigSelector selector;

    public GlViewConfigChooserAdapter(EglConfigSelector selector) {
        this.selector = selector;
    }

    @Override
    public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        return selector.chooseConfig(egl, display);
    }
}
