/*
 * Listener for a copy; CopyUriToFileTask reports through onCompleted with a filled CopyResult.
 */
package com.h6ah4i.android.utils;

public interface CopyCallback {
    public void onStarted();

    public void onCompleted(CopyResult r);
}
