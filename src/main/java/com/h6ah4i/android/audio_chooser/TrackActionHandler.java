/*
 * Carries out the actions for one entry of a playlist, identified by the playlist URI, the
 * playlist id and a position. Play and remove go to the activity and the playlist editor. Enqueue
 * and the artist and album links first look up the track id at that position among the playlist's
 * members.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.data.PlaylistEditor;
import com.h6ah4i.android.audio_chooser.dialog.PlaylistEntryOperationListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class TrackActionHandler implements PlaylistEntryOperationListener {
    final AudioChooserFragmentActivity activity;

    TrackActionHandler(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Maps a playlist URI to the audio media table of the same volume.
     */
    private static Uri getMediaContentUri(Uri uri) {
        String path_type = MediaUriUtils.getContentPathType(uri);
        return MediaStore.Audio.Media.getContentUri(path_type);
    }

    /**
     * Queries every member id of the playlist and picks the one at playlistPos, so playlistPos
     * must lie in 0 to count-1 or an ArrayIndexOutOfBoundsException is thrown. Example: returned
     * ids {7, 3, 9} with playlistPos 1 give track 3.
     */
    private long getMemberTrackId(Uri uri, long id, int playlistPos) {
        Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri(
                MediaUriUtils.getContentPathType(uri), id);
        long[] allMemberIds = AudioChooserFragmentActivity.queryAllTrackIds(activity, contentUri);
        long trackId = allMemberIds[playlistPos];
        return trackId;
    }

    @Override
    public final void play(Uri uri, long id, int playlistPos) {
        activity.finishWithPlaylistTrack(uri, id, playlistPos);
    }

    @Override
    public final void enqueue(Uri uri, long id, int playlistPos) {
        Uri mediaUri = getMediaContentUri(uri);
        long trackId = getMemberTrackId(uri, id, playlistPos);
        long[] trackIds = {
            trackId
        };
        activity.enqueueTrackIds(mediaUri, trackIds);
    }

    @Override
    public final void removeFromQueue(Uri uri, long id, int playlistPos) {
        PlaylistEditor playlistManager = activity.mPlaylistManager;
        String path = MediaUriUtils.getContentPathType(uri);
        playlistManager.removeMemberAt(path, id, playlistPos);
    }

    @Override
    public final void showMoreByArtist(Uri uri, long id, int playlistPos) {
        Uri mediaUri = getMediaContentUri(uri);
        long trackId = getMemberTrackId(uri, id, playlistPos);
        activity.showArtistAlbums(mediaUri, trackId);
    }

    @Override
    public final void showMoreByAlbum(Uri uri, long id, int playlistPos) {
        Uri mediaUri = getMediaContentUri(uri);
        long trackId = getMemberTrackId(uri, id, playlistPos);
        activity.showSingleAlbum(mediaUri, trackId);
    }
}
