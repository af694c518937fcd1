/*
 * Shows a rename dialog for one playlist, prefilled with its current name. The name comes from
 * getNameFromUri for the playlist's row URI and serves as both the title and the initial text. The
 * OK button's ModifyPlaylistOkListener later finds the same EditText inside the dialog and passes
 * its text to ModifyPlaylistListener.onRename, while Cancel only cancels.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.Ids;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.resources.StringIds;

/**
 * Dialog for modify playlist
 */
public final class ModifyPlaylistDialogFragment extends BaseOperationDialogFragment {
    public static final String TAG = "ModifyPlaylistDialogFragment";

    public static ModifyPlaylistDialogFragment newInstance(Uri uri, long playlistId) {
        final ModifyPlaylistDialogFragment fragment = new ModifyPlaylistDialogFragment();

        // create arguments
        final Bundle args = createArguments(uri, playlistId);

        // set arguments
        fragment.setArguments(args);

        return fragment;
    }

    private ModifyPlaylistListener getListener() {
        return (ModifyPlaylistListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();

        Uri uri = args.getParcelable(KEY_CONTENT_URI);
        final long contentId = args.getLong(KEY_CONTENT_ID);

        // The stored URI addresses the playlists table; appending an id such as 12 yields the URI
        // of that single row.
        Uri queryUri = ContentUris.withAppendedId(uri, contentId);
        String name = getNameFromUri(context, queryUri);

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because AlertDialog attaches it through setView.
        final View layout = inflater.inflate(LayoutIds.new_playlist_dialog, null);

        // set initial text
        EditText dialogTextEdit = (EditText) layout.findViewById(Ids.dialog_edittext);
        dialogTextEdit.setText(name);
        // Places the caret after the existing text; for "Road Trip" the selection index is 9.
        dialogTextEdit.setSelection(dialogTextEdit.getText().length());

        // The OK listener keeps the table URI and the id, not the row URI, and passes both to
        // onRename.
        Dialog result = new AlertDialog.Builder(context).setTitle(name).setView(layout)
                .setPositiveButton(StringIds.button_okay,
                        new ModifyPlaylistOkListener(this, uri, contentId))
                .setNegativeButton(StringIds.button_cancel, new ModifyPlaylistCancelListener(this))
                .create();
        return result;
    }
}
