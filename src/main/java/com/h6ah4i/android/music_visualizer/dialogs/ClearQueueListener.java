/*
 * Called once the user confirms clearing the playing queue.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

public interface ClearQueueListener {
    void onConfirm();
}
