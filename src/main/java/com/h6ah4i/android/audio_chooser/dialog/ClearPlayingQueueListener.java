/*
 * Callback the host activity supplies to carry out a confirmed queue clear.
 */
package com.h6ah4i.android.audio_chooser.dialog;

public interface ClearPlayingQueueListener {
    void onConfirm();
}
