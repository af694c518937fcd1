/*
 * Asks for the name of a new playlist. newInstance stores the volume name and the ids to add, and
 * b() builds a dialog around the new_playlist_dialog layout with OK and Cancel buttons. OK hands
 * the volume and the ids to NewPlaylistClickListener, which reads the name from the field only
 * when clicked.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.h6ah4i.android.music_visualizer2.R;

public final class NewPlaylistDialogFragment extends BaseMediaDialogFragment {
    public static NewPlaylistDialogFragment newInstance(String playlistVolume, long[] itemIdArray) {
        NewPlaylistDialogFragment fragment = new NewPlaylistDialogFragment();

        Bundle args = new Bundle();
        args.putString("playlist_volume_name", playlistVolume);
        args.putLongArray("content_id_array", itemIdArray);

        fragment.e(args);

        return fragment;
    }

    // Looks up the callback registered by the hosting activity under this dialog's tag
    static NewPlaylistCallback getCallback(NewPlaylistDialogFragment fragment) {
        return (NewPlaylistCallback) ((DialogFragmentLocator) fragment.C).findFragment("NewPlaylistDialogFragment");
    }

    @Override
    public final Dialog b() {
        Context context = C;
        Bundle arguments = q;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String playlistVolume = arguments.getString("playlist_volume_name");
        long[] contentIdArray = arguments.getLongArray("content_id_array");

        return new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_new_playlist)
                .setView(inflater.inflate(R.layout.new_playlist_dialog, null))
                .setPositiveButton(R.string.button_okay, new NewPlaylistClickListener(this, playlistVolume, contentIdArray))
                .setNegativeButton(R.string.button_cancel, new NewPlaylistCancelListener(this))
                .create();
    }
}
