package com.h6ah4i.android.music_visualizer.preference.custom;

/**
 * Callback held by MediaPageConfigAdapter and cleared by its destroy.
 */
public interface ResetListener {
    void onReset();
}
