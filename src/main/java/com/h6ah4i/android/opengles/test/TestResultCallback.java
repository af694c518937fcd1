/*
 * Receives the probed GL facts once they are available.
 */
package com.h6ah4i.android.opengles.test;

public interface TestResultCallback {
    public void onTestResult(TestResultInfo info);
}
