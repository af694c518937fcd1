package com.h6ah4i.android.audio_chooser.dialog;

/**
 * Callback invoked when the user confirms the dialog's action
 */
public interface ActionListener {
    /**
     * Called when the dialog's positive button is clicked. It carries no arguments.
     */
    void onAction();
}
