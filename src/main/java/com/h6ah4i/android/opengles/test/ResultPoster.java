/*
 * Runs on the handler's thread to deliver a single TestResultInfo from the renderer to its
 * callback.
 */
package com.h6ah4i.android.opengles.test;

final class ResultPoster implements Runnable {
    final TestResultInfo result;

    final TestRenderer renderer;

    ResultPoster(TestRenderer renderer, TestResultInfo result) {
        this.renderer = renderer;
        this.result = result;
    }

    @Override
    public final void run() {
        // Clearing the handler makes later onSurfaceCreated calls skip the probe, so the result is
        // reported once.
        renderer.handler = null;

        // Yields null if the callback has been garbage-collected, in which case the result is
        // dropped.
        TestResultCallback callback = (TestResultCallback) renderer.callbackRef
                .get();

        if (callback != null) {
            callback.onTestResult(result);
        }
    }
}
