/*
 * Shows a rename dialog for one playlist. b() queries the current name from the base URI with the
 * id appended and puts that name in both the title and an editable field. OK is wired to
 * ModifyPlaylistClickListener, which sends the edited text to the host's callback, and Cancel is
 * wired to ModifyPlaylistCancelListener. b() expects the content_uri and content_id keys in the
 * arguments.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.h6ah4i.android.music_visualizer2.R;

public final class ModifyPlaylistDialogFragment extends BaseMediaDialogFragment {
    public static ModifyPlaylistDialogFragment newInstance(Uri uri, long contentId) {
        ModifyPlaylistDialogFragment fragment = new ModifyPlaylistDialogFragment();
        fragment.e(createArguments(uri, contentId));
        return fragment;
    }

    // Looks up the callback registered by the hosting activity under this dialog's tag
    static ModifyPlaylistCallback getCallback(ModifyPlaylistDialogFragment fragment) {
        return (ModifyPlaylistCallback) ((DialogFragmentLocator) fragment.C).findFragment("ModifyPlaylistDialogFragment");
    }

	@Override
	public final Dialog b() {
        Context context = C;
        Bundle arguments = q;

        Uri uri = (Uri) arguments.getParcelable("content_uri");
        long contentId = arguments.getLong("content_id");
        // queryName returns " " when the playlist row is missing, so in that case both the title
        // and the field start as a single space.
        String playlistName = queryName(context, ContentUris.withAppendedId(uri, contentId));

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no parent because the AlertDialog becomes its container
        // through setView.
        View contentView = inflater.inflate(R.layout.new_playlist_dialog, null);

        EditText editText = (EditText) contentView.findViewById(R.id.dialog_edittext);
        editText.setText(playlistName);
        // Puts the caret after the last character; for example, for the name "Rock" the selection
        // is 4.
        editText.setSelection(editText.getText().length());

        return new AlertDialog.Builder(context)
                .setTitle(playlistName)
                .setView(contentView)
                .setPositiveButton(R.string.button_okay, new ModifyPlaylistClickListener(this, uri, contentId))
                .setNegativeButton(R.string.button_cancel, new ModifyPlaylistCancelListener(this))
                .create();
	}

}
