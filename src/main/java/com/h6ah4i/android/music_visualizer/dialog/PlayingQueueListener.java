/*
 * Receives the queue editor's row actions by stream id and its moves by position; a true click
 * result closes the dialog.
 */
package com.h6ah4i.android.music_visualizer.dialog;

public interface PlayingQueueListener {
    boolean handleItemClick(long streamId);

    boolean handleItemLongClick(long streamId);

    void removeItem(long streamId);

    void moveItem(int fromPosition, int toPosition);
}
