/*
 * Hands each test result delivered through ResultCallback, unchanged, to handleTestResult on the
 * activity given at construction.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.opengles.test.ResultCallback;
import com.h6ah4i.android.opengles.test.TestResult;

final class TestListener implements ResultCallback {
    final MusicVisualizerMainActivity activity;

    TestListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(TestResult result) {
        activity.handleTestResult(result);
    }
}
