/*
 * Asks the user to confirm deleting one media file and names the file by its title in the message.
 * newInstance stores the base URI and id as fragment arguments, and onCreateDialog reads them back
 * as content_uri and content_id. It then queries the title and wires OK to
 * DeleteMediaFileClickListener, which hands the same URI and id to the activity's listener. The
 * listener is looked up by TAG through the activity's ObjectLookup at click time.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;

public final class DeleteMediaFileDialogFragment extends
        ContentFragmentBase {

    public static final String TAG = "ConfirmDeleteMediaFileDialogFragment";

    public static DeleteMediaFileDialogFragment newInstance(Uri uri,
            long id) {
        DeleteMediaFileDialogFragment fragment =
                new DeleteMediaFileDialogFragment();
        fragment.setArguments(createArguments(uri, id));
        return fragment;
    }

    /**
     * Appends id to uri as the last path segment and reads the TITLE column of that single row.
     */
    private static String queryTitle(Context context, Uri uri, long id) {

        final ContentResolver resolver = context.getContentResolver();
        final Uri targetUri = ContentUris.withAppendedId(uri, id);

        // Stays empty when the query returns no cursor or the cursor has no rows.
        String title = "";

        Cursor cursor = null;
        try {
            cursor = resolver.query(targetUri,
                    new String[] {
                        MediaColumns.TITLE
                    },
                    null,
                    null,
                    null);

            if (cursor != null && cursor.moveToFirst()) {
                // Column 0 is TITLE because it is the only column in the projection, and only the
                // first row is read.
                title = cursor.getString(0);
            }
        } finally {
            // The finally block closes the cursor even if reading it throws.
            if (cursor != null)
                cursor.close();
        }

        return title;
    }

    DeleteMediaFileListener getListener() {
        return (DeleteMediaFileListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Uri uri = getArguments().getParcelable("content_uri");
        long id = getArguments().getLong("content_id");

        String title = queryTitle(activity, uri, id);

        // The queried title fills the message's format argument, so an empty title leaves that
        // slot blank.
        String message = getString(
                StringIds.dialog_message_confirm_delete_media_file, title);

        DeleteMediaFileCancelListener cancelListener =
                new DeleteMediaFileCancelListener(this);
        // The URI and id are fixed here, so OK deletes the same row whose title the message shows.
        DeleteMediaFileClickListener okayListener =
                new DeleteMediaFileClickListener(this, uri, id);

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setMessage(message);
        b.setPositiveButton(StringIds.button_okay, okayListener);
        b.setNegativeButton(StringIds.button_cancel, cancelListener);

        return b.create();
    }
}
