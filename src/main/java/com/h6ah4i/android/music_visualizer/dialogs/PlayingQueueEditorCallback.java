/*
 * Receives the moves, plays and long-press menu requests made in the queue editor list.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

public interface PlayingQueueEditorCallback {
    void moveItem(int oldPosition, int newPosition);
    boolean playItem(int position, long id);
    boolean showItemMenu(int position, long id);
}
