/*
 * Receives the renderer's result, records it on the view, then forwards it to the view's current
 * callback, if one is set.
 */
package com.h6ah4i.android.opengles.test;

final class ResultDispatcher implements TestResultCallback {

    final GLTestSurfaceView surfaceView;

    ResultDispatcher(GLTestSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public final void onTestResult(TestResultInfo info) {
        // Stored before forwarding, so a callback that calls getTestResultInfo already sees the
        // new value.
        surfaceView.testResult = info;
        if (surfaceView.callback != null) {
            surfaceView.callback.onTestResult(info);
        }
    }

}
