/*
 * Clears each frame to a fixed color and, when the GL surface is first created, gathers facts
 * about the GL context. Those facts are the renderer string, the largest texture size and whether
 * the device declares OpenGL ES 2.0 support. The result is posted through the handler to a weakly
 * held callback. Rendering methods run on the GL thread, and ResultPoster runs on the handler's
 * thread.
 */
package com.h6ah4i.android.opengles.test;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import java.lang.ref.WeakReference;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class TestRenderer implements GLSurfaceView.Renderer {
    private final int clearColor;
    private final boolean supportsGles2;

    /**
     * Weak so that the renderer does not keep the callback, and the view behind it, alive.
     */
    WeakReference callbackRef;
    /**
     * Volatile because ResultPoster nulls it on the handler's thread while onSurfaceCreated reads
     * it on the GL thread.
     */
    volatile Handler handler;

    private static boolean isGles2Supported(Context context) {
        // reqGlEsVersion holds the major version in its upper 16 bits, so ES 2.0 is 0x20000 and ES
        // 3.0 (0x30000) also passes the check.
        final int EGL_CONTEXT_CLIENT_VERSION_2 = 0x2_0000;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager
                .getDeviceConfigurationInfo();
        return configurationInfo.reqGlEsVersion >= EGL_CONTEXT_CLIENT_VERSION_2;
    }

    public TestRenderer(Context context, Handler handler,
            TestResultCallback callback) {
        supportsGles2 = isGles2Supported(context);

        this.handler = handler;
        this.callbackRef = new WeakReference(callback);

        // 0xff000000 is opaque black, with alpha 255 and every color channel 0.
        this.clearColor = 0xff000000;
    }

    @Override
    public final void onDrawFrame(GL10 glc) {
        final float r, g, b, a;

        // Each 0–255 channel is scaled to the 0–1 range that glClearColor takes, giving (0, 0, 0,
        // 1) for the value above.
        r = Color.red(clearColor) / 255.0f;
        g = Color.green(clearColor) / 255.0f;
        b = Color.blue(clearColor) / 255.0f;
        a = Color.alpha(clearColor) / 255.0f;

        glc.glClearColor(r, g, b, a);
        glc.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
    }

    @Override
    public final void onSurfaceChanged(GL10 glc, int width, int height) {
        glc.glViewport(0, 0, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 glc, EGLConfig config) {
        // The handler is non-null only until the first result is posted, so a re-created surface
        // is not probed again.
        if (handler != null) {
            TestResultInfo testResult = new TestResultInfo();
            int[] values = new int[1];

            testResult.renderer = glc.glGetString(GL10.GL_RENDERER);
            testResult.supportsGles2 = supportsGles2;

            // The query writes one int into values[0].
            glc.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, values, 0);
            testResult.maxTextureSize = values[0];

            handler.post(new ResultPoster(this, testResult));
        }
    }

}
