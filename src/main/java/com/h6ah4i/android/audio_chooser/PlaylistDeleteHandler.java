/*
 * Handles the delete playlist callback by removing the playlist row from MediaStore.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;

import com.h6ah4i.android.audio_chooser.data.PlaylistEditor;
import com.h6ah4i.android.utils.MediaUriUtils;

final class PlaylistDeleteHandler implements com.h6ah4i.android.audio_chooser.dialog.DeletePlaylistListener {
    final AudioChooserFragmentActivity activity;

    PlaylistDeleteHandler(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDelete(Uri uri, long id) {
        PlaylistEditor playlistManager = activity.mPlaylistManager;
        String path = MediaUriUtils.getContentPathType(uri);
        // The volume comes from the given URI's path type, and the id is passed as a selection
        // argument rather than joined into the string; if no row has that id, nothing is deleted.
        playlistManager.resolver.delete(android.provider.MediaStore.Audio.Playlists.getContentUri(path),
                "_id = ?", new String[] {
                    Long.toString(id)
                });
    }
}
