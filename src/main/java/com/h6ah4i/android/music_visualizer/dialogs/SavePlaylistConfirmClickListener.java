/*
 * Handles the positive button of the save-queue dialog by reading the typed name and reporting it
 * with the stored playlist name.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.h6ah4i.android.music_visualizer2.R;

final class SavePlaylistConfirmClickListener implements DialogInterface.OnClickListener {
    final SavePlayingQueueDialog owner;
    private final String playlistName;

    SavePlaylistConfirmClickListener(
            final SavePlayingQueueDialog owner,
            final String playlistName) {
        this.owner = owner;
        this.playlistName = playlistName;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // The text field is found at click time in the dialog's inflated view, since the listener
        // holds no view reference; an empty field yields an empty string.
        EditText view = (EditText) ((Dialog) dialog)
                .findViewById(R.id.dialog_edittext);
        SavePlayingQueueDialog.getListener(owner)
                .onSavePlaylist(view.getText().toString(),
                        playlistName);
    }
}
