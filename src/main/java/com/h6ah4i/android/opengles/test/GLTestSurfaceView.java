/*
 * Sets up a GLSurfaceView that renders OpenGL ES 1.x with 8-bit RGBA color and a 16-bit depth
 * buffer, and draws only on request. Its TestRenderer probes the GL context when the surface is
 * created and hands the result to ResultDispatcher. ResultDispatcher stores the result in
 * testResult and passes it to any callback set through setCallback.
 */
package com.h6ah4i.android.opengles.test;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;


public class GLTestSurfaceView extends GLSurfaceView {

    private final TestResultCallback resultDispatcher;

    /**
     * Package-private so that ResultDispatcher can read it when a result arrives.
     */
    TestResultCallback callback;
    TestResultInfo testResult;

    public GLTestSurfaceView(Context context) {
        super(context);
        // Both constructors build the dispatcher before init runs, because init hands it to the
        // renderer.
        resultDispatcher = new ResultDispatcher(this);
        init(context);
    }

    public GLTestSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        resultDispatcher = new ResultDispatcher(this);
        init(context);
    }

    private void init(Context context) {
        // new Handler() binds to the Looper of the thread that builds the view, so the result is
        // delivered back on that thread rather than on the GL thread.
        final TestRenderer renderer = new TestRenderer(context, new Handler(), resultDispatcher);

        setEGLContextClientVersion(1);
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        setRenderer(renderer);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Returns null until the renderer has delivered its first result.
     */
    public TestResultInfo getTestResultInfo() {
        return testResult;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCallback(TestResultCallback callback) {
        this.callback = callback;
    }

}
