/*
 * Passes the GL test result to inflateView through the activity's activity field, so the test view
 * is swapped for the engine view once the test reports.
 */
package com.h6ah4i.android.audiovisualizer.activity;

import com.h6ah4i.android.opengles.test.TestResultCallback;
import com.h6ah4i.android.opengles.test.TestResultInfo;

final class ActivityTestCallback implements TestResultCallback {
    final VisualizerActivity activity;

    ActivityTestCallback(VisualizerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTestResult(TestResultInfo result) {
        this.activity.activity.inflateView(result);
    }
}
