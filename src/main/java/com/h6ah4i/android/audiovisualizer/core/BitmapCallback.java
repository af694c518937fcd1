/*
 * Callback contract with one no-argument completion hook, onComplete.
 */
package com.h6ah4i.android.audiovisualizer.core;

public interface BitmapCallback {
    public void onComplete();
}
