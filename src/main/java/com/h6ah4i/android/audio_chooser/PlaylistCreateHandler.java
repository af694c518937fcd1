/*
 * Creates a playlist with the given title and path when the new-playlist dialog confirms, then
 * adds any member ids to it.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;

import com.h6ah4i.android.audio_chooser.dialog.NewPlaylistListener;

final class PlaylistCreateHandler implements NewPlaylistListener {
    final AudioChooserFragmentActivity activity;

    PlaylistCreateHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onCreatePlaylist(String path, String title, long[] members) {
        final Uri playlistUri = this.activity.mPlaylistManager.createPlaylist(title, path);

        // With null members the playlist is left empty; otherwise every id in the array is added.
        if (members != null) {
            this.activity.mPlaylistManager.addMembersByUri(playlistUri, members, members.length);
        }
    }
}
