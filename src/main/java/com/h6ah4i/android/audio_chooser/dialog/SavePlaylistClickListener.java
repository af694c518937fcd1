/*
 * Positive-button handler that reads the typed name from the dialog's text field. It passes that
 * name, with the volume name captured at construction, to the PlaylistNameListener the activity
 * returns for the save dialog's tag.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.h6ah4i.android.R;
import com.h6ah4i.android.compat.ObjectLookup;

final class SavePlaylistClickListener implements DialogInterface.OnClickListener {
    final SavePlayingQueueAsPlaylistDialogFragment fragment;
    final String volumeName;

    SavePlaylistClickListener(SavePlayingQueueAsPlaylistDialogFragment fragment, String volumeName) {
        this.fragment = fragment;
        this.volumeName = volumeName;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Dialog dlg = (Dialog)dialog;
        // Dialog.findViewById searches the view set with setView, so this finds the field inflated
        // in onCreateDialog.
        final EditText edittext = (EditText)dlg.findViewById(R.id.dialog_edittext);
        ((PlaylistNameListener)((ObjectLookup)fragment.getActivity()).lookup(SavePlayingQueueAsPlaylistDialogFragment.TAG)).savePlaylist(
                edittext.getText().toString(),
                volumeName
        );
    }
}
