/*
 * Asks the user to confirm deleting one playlist. newInstance stores the content URI and id as
 * arguments; the dialog-building method reads them back under content_uri and content_id and hands
 * them to the positive button's listener, which reports the confirmation, while the negative
 * button only cancels.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer2.R;

public final class DeletePlaylistConfirmDialog extends
        BaseMediaDialogFragment {

    public static DeletePlaylistConfirmDialog newInstance(
            Uri uri, long id) {
        DeletePlaylistConfirmDialog fragment = new DeletePlaylistConfirmDialog();
        Bundle args = createArguments(uri, id);
        fragment.e(args);
        return fragment;
    }

    // the listener is provided by the hosting activity, looked up by dialog tag
    static DeletePlaylistListener getListener(
            DeletePlaylistConfirmDialog dialog) {
        return (DeletePlaylistListener) ((DialogListenerProvider) dialog.C)
                .getDialogListener("ConfirmDeletePlaylistDialogFragment");
    }

    @Override
    public final Dialog b() {

        android.support.v4.app.g activity = C;
        Bundle args = q;

        Uri uri;
        long id;
        // These keys must match the ones the arguments were written under, or the URI comes back
        // null and the id zero.
        uri = (Uri) args.getParcelable("content_uri");
        id = args.getLong("content_id");

        return new AlertDialog.Builder(activity)
                .setMessage(
                        R.string.dialog_message_confirm_delete_playlist)
                .setPositiveButton(
                        R.string.button_okay,
                        new DeletePlaylistConfirmClickListener(
                                this, uri, id))
                .setNegativeButton(
                        R.string.button_cancel,
                        new DeletePlaylistCancelClickListener(
                                this)).create();

    }

}
