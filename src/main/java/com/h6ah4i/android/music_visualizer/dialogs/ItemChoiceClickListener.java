/*
 * Maps a tap on a row of IdLabel items to one of two calls on the listener from
 * AddToPlaylistDialogFragment, passing along a label and the selected ids.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;

final class ItemChoiceClickListener implements DialogInterface.OnClickListener {
    final AddToPlaylistDialogFragment owner;
    private final IdLabel[] items;
    private final String label;
    private final long[] selectedIds;

    ItemChoiceClickListener(
            final AddToPlaylistDialogFragment owner,
            final IdLabel[] items,
            final String label,
            final long[] selectedIds) {
        this.owner = owner;
        this.items = items;
        this.label = label;
        this.selectedIds = selectedIds;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // The row position indexes items directly, so items must be in the order the rows are
        // shown; for example an id of -1 goes to playItems and an id of 42 goes to playItem with
        // 42.
        long id = items[which].getItemId();
        // a negative id marks the entry that has no existing item behind it
        if (id < 0) {
            AddToPlaylistDialogFragment.getListener(owner).playItems(label, selectedIds);
        } else {
            AddToPlaylistDialogFragment.getListener(owner).playItem(label, id, selectedIds);
        }
    }
}
