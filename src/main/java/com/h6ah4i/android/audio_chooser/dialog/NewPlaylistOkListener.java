/*
 * Handles OK in the new-playlist dialog by reading the typed name from the dialog's EditText. It
 * passes that name, with the stored volume name and content ids, to the NewPlaylistListener
 * registered under NewPlaylistDialogFragment.TAG.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.Ids;

final class NewPlaylistOkListener implements DialogInterface.OnClickListener {
    private final NewPlaylistDialogFragment owner;
    private final String volumeName;
    private final long[] contentIds;

    NewPlaylistOkListener(NewPlaylistDialogFragment owner, String volumeName, long[] contentIds) {
        this.owner = owner;
        this.volumeName = volumeName;
        this.contentIds = contentIds;
    }

    @Override
    public void onClick(final DialogInterface dialog, int whichButton) {
        Dialog dlg = (Dialog) dialog;

        EditText dialogTextEdit = (EditText) dlg.findViewById(Ids.dialog_edittext);
        final NewPlaylistListener listener
                = (NewPlaylistListener) ((ObjectLookup) owner.getActivity()).lookup(NewPlaylistDialogFragment.TAG);
        // The name is passed as typed, so an empty field yields an empty playlist name.
        listener.onCreatePlaylist(dialogTextEdit.getText().toString(),
                volumeName, contentIds);
    }
}
