/*
 * Saves the playing queue as a new playlist. It creates the playlist by name on the given volume,
 * reads the media URI of each queue row, converts each one to a MediaStore id, and adds those ids
 * as members. Nothing is added when creation returns null or the queue is empty.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.h6ah4i.android.audio_chooser.data.ContentQueryInfo;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.audio_chooser.data.PlaylistEditor;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistNameListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class PlaylistTracksLoader implements PlaylistNameListener {
    final AudioChooserFragmentActivity activity;

    PlaylistTracksLoader(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void savePlaylist(String name, String path_type) {
        Cursor cursor = null;
        PlaylistEditor pm = activity.mPlaylistManager;
        Uri playlistUri = pm.createPlaylist(path_type, name);

        if (playlistUri != null) {
            // copy the tracks of the playing queue into the new playlist
            try {
                ContentQueryInfo m = MediaQueries.queryPlayingQueue(null);
                cursor = m.query(activity);
                int idx;
                
                if (cursor.moveToFirst()) {
                    int i = 0;
                    // Sized for every row, but rows whose URI does not map to media are skipped,
                    // so only the first i entries are filled. Example: 3 rows with one unresolved
                    // give i = 2, and only ids[0] and ids[1] are passed on.
                    long[] ids = new long[cursor.getCount()];
                    idx = cursor.getColumnIndex("media_uri");

                    do {
                        Uri uri = Uri.parse(cursor.getString(idx));
                        uri = MediaUriUtils.toMediaUri(activity, uri);

                        if (uri != null) {
                            long id = ContentUris.parseId(uri);
                            ids[i++] = id;
                        }

                    } while (cursor.moveToNext());

                    if (i > 0) {
                        activity.mPlaylistManager.addMembersByUri(playlistUri, ids, i);
                    }
                }

            } finally {
                // Closes the cursor even when reading rows or adding members throws.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
