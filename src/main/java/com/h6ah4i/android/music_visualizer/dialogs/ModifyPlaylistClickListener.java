/*
 * Positive-button handler for the rename dialog. It reads the text field and passes the text,
 * together with the captured URI and id, to the host's ModifyPlaylistCallback.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.h6ah4i.android.music_visualizer2.R;

final class ModifyPlaylistClickListener implements DialogInterface.OnClickListener {
    final ModifyPlaylistDialogFragment owner;
    private final Uri uri;
    private final long contentId;

    ModifyPlaylistClickListener(ModifyPlaylistDialogFragment owner, Uri uri, long contentId) {
        this.owner = owner;
        this.uri = uri;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The view is found by id inside the dialog, so the layout given to setView must contain
        // dialog_edittext. The text is passed exactly as typed, even when it is empty.
        EditText editText = (EditText) ((Dialog) dialog).findViewById(R.id.dialog_edittext);
        ModifyPlaylistDialogFragment.getCallback(owner)
                .renamePlaylist(uri, contentId, editText.getText().toString());
    }
}
