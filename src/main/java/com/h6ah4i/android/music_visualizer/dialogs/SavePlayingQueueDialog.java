/*
 * Asks for a name under which to save the playing queue as a playlist. newInstance stores a
 * playlist name argument, the dialog inflates a layout holding the text field, and the positive
 * button's SavePlaylistConfirmClickListener reads that field and passes it with the stored name to
 * the listener from getListener.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.h6ah4i.android.music_visualizer2.R;

public final class SavePlayingQueueDialog extends
        BaseMediaDialogFragment {

    public static SavePlayingQueueDialog newInstance(
            String playlistName) {
        SavePlayingQueueDialog fragment = new SavePlayingQueueDialog();
        Bundle args = new Bundle();
        args.putString("playlist_volume_name", playlistName);
        fragment.e(args);
        return fragment;
    }

    // the listener is provided by the hosting activity, looked up by dialog tag
    static SavePlaylistListener getListener(
            SavePlayingQueueDialog dialog) {
        return (SavePlaylistListener) ((DialogListenerProvider) dialog.C)
                .getDialogListener("SavePlayingQueueAsPlaylistDialogFragment");
    }

    @Override
    public final Dialog b() {
        android.support.v4.app.g activity = C;
        Bundle args = q;

        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // May be null when newInstance got null; it is passed through unchanged.
        String playlistName = args.getString("playlist_volume_name");

        // The inflated layout must contain the dialog_edittext view that
        // SavePlaylistConfirmClickListener looks up on confirm.
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_new_playlist)
                .setView(
                        inflater.inflate(R.layout.new_playlist_dialog,
                                null))
                .setPositiveButton(R.string.button_okay,
                        new SavePlaylistConfirmClickListener(this, playlistName))
                .setNegativeButton(R.string.button_cancel,
                        new SavePlaylistCancelClickListener(this)).create();

    }

}
