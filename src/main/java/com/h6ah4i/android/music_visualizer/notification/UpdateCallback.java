/*
 * Callback for requesting a notification refresh; modify says whether the content changed.
 */
package com.h6ah4i.android.music_visualizer.notification;

public interface UpdateCallback
{
    void onUpdateRequested(boolean modify);
}
