/*
 * Confirms deleting one playlist. newInstance packs the base URI and id into the fragment
 * arguments, and onCreateDialog reads them back as content_uri and content_id. It passes them to
 * the OK handler. The message is a fixed string that does not name the playlist.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;

public final class DeletePlaylistDialogFragment extends
        BaseOperationDialogFragment {

    public static final String TAG = "ConfirmDeletePlaylistDialogFragment";

    public static DeletePlaylistDialogFragment newInstance(Uri uri,
            long id) {
        DeletePlaylistDialogFragment fragment =
                new DeletePlaylistDialogFragment();
        fragment.setArguments(createArguments(uri, id));
        return fragment;
    }

    DeletePlaylistListener getListener() {
        // Resolved through the activity's ObjectLookup under TAG at click time. A host without
        // that mapping or interface makes the casts throw ClassCastException.
        return (DeletePlaylistListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Uri uri = getArguments().getParcelable("content_uri");
        long id = getArguments().getLong("content_id");

        DeletePlaylistCancelListener cancelListener =
                new DeletePlaylistCancelListener(this);
        // The URI and id are fixed now and reach DeletePlaylistListener.onDelete only if the user
        // presses OK.
        DeletePlaylistClickListener okayListener =
                new DeletePlaylistClickListener(this, uri, id);

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(StringIds.dialog_message_confirm_delete_playlist);
        b.setPositiveButton(StringIds.button_okay, okayListener);
        b.setNegativeButton(StringIds.button_cancel, cancelListener);

        return b.create();
    }
}
