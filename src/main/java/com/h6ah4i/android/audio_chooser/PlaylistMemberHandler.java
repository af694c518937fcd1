/*
 * Carries out the actions offered for a whole playlist. Play finishes the activity with it,
 * enqueue adds all its tracks to the playing queue, and rename and delete open the activity's
 * dialogs.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.dialog.PlaylistOperationListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class PlaylistMemberHandler implements PlaylistOperationListener {
    final AudioChooserFragmentActivity activity;

    PlaylistMemberHandler(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void play(Uri uri, long id) {
        activity.finishWithPlaylist(uri, id);
    }

    @Override
    public final void enqueue(Uri uri, long id) {
        // Reads the member track ids from the playlist's Members table on the same volume and
        // passes them with that volume's media table URI, so they are treated as audio media ids.
        String path_type = MediaUriUtils.getContentPathType(uri);
        Uri playlistUri = MediaStore.Audio.Playlists.Members.getContentUri(path_type, id);
        Uri mediaUri = android.provider.MediaStore.Audio.Media.getContentUri(path_type);
        long[] trackIds = AudioChooserFragmentActivity.queryAllTrackIds(activity, playlistUri);
        activity.enqueueTrackIds(mediaUri, trackIds);
    }

    @Override
    public final void modifyPlaylistName(Uri uri, long id) {
        activity.showModifyPlaylistDialog(uri, id);
    }

    @Override
    public final void deleteMediaFile(Uri uri, long id) {
        // Deletion is confirmed first, in the activity's delete-playlist dialog.
        activity.showDeletePlaylistDialog(uri, id);
    }
}
