/*
 * Shows a dialog with an empty name field for creating a playlist from the given content ids.
 * newInstance stores the volume name and the id array. onCreateDialog hands both to
 * NewPlaylistOkListener, which reads the typed name when OK is pressed and calls
 * NewPlaylistListener.onCreatePlaylist.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.LayoutIds;
import com.h6ah4i.android.resources.StringIds;

/**
 * Dialog for new playlist
 */
public final class NewPlaylistDialogFragment extends BaseOperationDialogFragment {
    private static final String KEY_VOLUME_NAME = "playlist_volume_name";
    public static final String TAG = "NewPlaylistDialogFragment";

    public static NewPlaylistDialogFragment newInstance(
            String volumeName,
            long[] contentIds) {
        NewPlaylistDialogFragment fragment = new NewPlaylistDialogFragment();

        Bundle args = new Bundle();
        args.putString(KEY_VOLUME_NAME, volumeName);
        args.putLongArray("content_id_array", contentIds);

        fragment.setArguments(args);

        return fragment;
    }

    private NewPlaylistListener getListener() {
        return (NewPlaylistListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Same layout as the rename dialog, left empty here; the OK listener finds its EditText by
        // id.
        final View layout = inflater.inflate(LayoutIds.new_playlist_dialog, null);

        // This is the volume name, not a playlist name; it reaches the listener as the volumeName
        // argument.
        String name = args.getString(KEY_VOLUME_NAME);
        // Read under the same literal key that newInstance wrote.
        long[] contentIds = args.getLongArray("content_id_array");

        Dialog result = new AlertDialog.Builder(context).setTitle(StringIds.dialog_title_new_playlist).setView(layout)
                .setPositiveButton(StringIds.button_okay,
                        new NewPlaylistOkListener(this, name, contentIds))
                .setNegativeButton(StringIds.button_cancel, new NewPlaylistCancelListener(this)).create();
        return result;
    }
}
