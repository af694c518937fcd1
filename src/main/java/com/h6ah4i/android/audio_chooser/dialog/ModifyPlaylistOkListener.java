/*
 * Handles OK in the rename dialog by reading the edited text from the dialog. It passes that text,
 * with the stored URI and row id, to the ModifyPlaylistListener registered under
 * ModifyPlaylistDialogFragment.TAG.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.Ids;

final class ModifyPlaylistOkListener implements DialogInterface.OnClickListener {
    private final ModifyPlaylistDialogFragment owner;
    private final Uri uri;
    private final long contentId;

    ModifyPlaylistOkListener(ModifyPlaylistDialogFragment owner, Uri uri,
                             long contentId) {
        this.owner = owner;
        this.uri = uri;
        this.contentId = contentId;
    }

    @Override
    public void onClick(final DialogInterface dialog, int whichButton) {
        Dialog dlg = (Dialog) dialog;

        // Found by id inside the shown dialog, so the inflated layout must contain
        // Ids.dialog_edittext; the text is passed unchecked, even when empty.
        EditText dialogTextEdit = (EditText) dlg.findViewById(Ids.dialog_edittext);
        ModifyPlaylistListener listener
                = (ModifyPlaylistListener) ((ObjectLookup) owner.getActivity()).lookup(ModifyPlaylistDialogFragment.TAG);
        listener.onRename(uri, contentId, dialogTextEdit.getText().toString());
    }
}
