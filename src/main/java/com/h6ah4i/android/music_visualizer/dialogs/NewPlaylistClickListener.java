/*
 * Positive-button handler for the new-playlist dialog. It sends the typed name, together with the
 * captured volume name and id array, to the host's NewPlaylistCallback.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.h6ah4i.android.music_visualizer2.R;

final class NewPlaylistClickListener implements DialogInterface.OnClickListener {
    final NewPlaylistDialogFragment owner;
    private final String volumeName;
    private final long[] contentIds;

    NewPlaylistClickListener(NewPlaylistDialogFragment owner, String volumeName, long[] contentIds) {
        this.owner = owner;
        this.volumeName = volumeName;
        this.contentIds = contentIds;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The field is found by id inside the dialog, so the inflated layout must contain
        // dialog_edittext. An empty field is sent as "".
        EditText editText = (EditText) ((Dialog) dialog).findViewById(R.id.dialog_edittext);
        NewPlaylistDialogFragment.getCallback(owner)
                .createPlaylist(editText.getText().toString(), volumeName, contentIds);
    }
}
