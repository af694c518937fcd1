/*
 * Asks for a new playlist name. newInstance stores a volume name in the arguments. onCreateDialog
 * inflates the name-entry layout into an alert dialog. Its OK button hands the volume name to
 * SavePlaylistClickListener, and its Cancel button cancels the dialog.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.h6ah4i.android.R;
import com.h6ah4i.android.compat.ObjectLookup;

public final class SavePlayingQueueAsPlaylistDialogFragment extends BaseOperationDialogFragment {
    public static final String TAG = "SavePlayingQueueAsPlaylistDialogFragment";
    /**
     * Same string as PLAYLIST_VOLUME_NAME_KEY in the base class, so both constants address the
     * same bundle entry.
     */
    private static final String VOLUME_NAME_KEY = "playlist_volume_name";

    public static SavePlayingQueueAsPlaylistDialogFragment newInstance(final String volumeName) {
        final SavePlayingQueueAsPlaylistDialogFragment frag = new SavePlayingQueueAsPlaylistDialogFragment();
        final Bundle args = createArguments(volumeName);
        frag.setArguments(args);
        return frag;
    }

    private static Bundle createArguments(final String volumeName) {
        final Bundle args = new Bundle();
        args.putString(VOLUME_NAME_KEY, volumeName);
        return args;
    }

    private PlaylistNameListener getListener() {
        final ObjectLookup lookup = (ObjectLookup)getActivity();
        return (PlaylistNameListener)lookup.lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final Bundle args = getArguments();
        final LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final String volumeName = args.getString(VOLUME_NAME_KEY);

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The inflated layout must contain R.id.dialog_edittext, because SavePlaylistClickListener
        // finds the typed name by that id when OK is pressed.
        return builder.setTitle(R.string.dialog_title_new_playlist)
                .setView(inflater.inflate(R.layout.new_playlist_dialog, null))
                .setPositiveButton(R.string.button_okay,
                        new SavePlaylistClickListener(this, volumeName))
                .setNegativeButton(R.string.button_cancel,
                        new SavePlayingQueueCancelClickListener(this))
                        .create();
    }
}
