/*
 * Renames a playlist by updating its NAME column through the content resolver of the activity's
 * playlist editor. Both the volume and the playlist id come from the item uri built from the given
 * uri and id. The outcome is only logged.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.h6ah4i.android.audio_chooser.data.PlaylistEditor;
import com.h6ah4i.android.audio_chooser.dialog.ModifyPlaylistListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class PlaylistRenamer implements ModifyPlaylistListener {
    final AudioChooserFragmentActivity activity;

    @Override
    public final void onRename(Uri uri, long id, String title) {

        // Appending the id first lets the volume and the playlist id be read back from one uri.
        Uri specificPlaylistUri = ContentUris.withAppendedId(uri, id);

        PlaylistEditor editor = activity.mPlaylistManager;

        String volumeName = MediaUriUtils.getContentPathType(specificPlaylistUri);
        long playlistId = MediaUriUtils.getPlaylistId(specificPlaylistUri);

        Uri baseUri = MediaStore.Audio.Playlists.getContentUri(volumeName);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, title);
        String selection = "_id = ?";
        // The id is bound as a selection argument instead of being written into the selection
        // text.
        String[] selectionArgs = {Long.toString(playlistId)};

        int updatedItemCount = editor.resolver.update(baseUri, values, selection, selectionArgs);

        // Any count other than exactly one row is logged as a failure; nothing is thrown or
        // retried.
        if (updatedItemCount != 1) {
            Log.d("PlaylistUtil", "fail update playlist : " + title + ", " + updatedItemCount);
        } else {
            Log.d("PlaylistUtil", "update playlist : " + title + ", " + updatedItemCount);
        }
    }

    PlaylistRenamer(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }
}
