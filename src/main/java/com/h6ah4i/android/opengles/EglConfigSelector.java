package com.h6ah4i.android.opengles;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * An interface used to define which EGLConfig to use for
 * an EGL surface.
 */
public interface EglConfigSelector {
    /**
     * @param display the EGLDisplay to query config.
     * @return the selected EGLConfig.
     */
    EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
