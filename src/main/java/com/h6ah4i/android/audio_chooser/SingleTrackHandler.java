/*
 * Carries out the actions for one playing queue item. Play and remove pass the queue id straight
 * to the activity. The other actions first map the item to a MediaStore media URI, then hand that
 * volume's media table URI and the track id to a dialog or detail page.
 */
package com.h6ah4i.android.audio_chooser;

import android.content.ContentUris;
import android.net.Uri;

import com.h6ah4i.android.audio_chooser.dialog.PlayingQueueOperationListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class SingleTrackHandler implements PlayingQueueOperationListener {
    final AudioChooserFragmentActivity activity;

    SingleTrackHandler(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the queue item's URI does not map to a media entry; every caller then does
     * nothing.
     */
    private Uri resolveTrackUri(long playQueueId) {
        Uri uri = activity.getMediaUriForQueueItem(playQueueId);
        uri = MediaUriUtils.toMediaUri(activity, uri);
        return uri;
    }

    @Override
    public final void play(long playQueueId) {
        activity.playQueueItem(playQueueId);
    }

    @Override
    public final void removeFromQueue(long playQueueId) {
        activity.removeFromPlayingQueue(playQueueId);
    }

    @Override
    public final void addToPlaylist(long playQueueId) {
        Uri uri = resolveTrackUri(playQueueId);

        if (uri != null) {
            String path_type = MediaUriUtils.getContentPathType(uri);
            Uri mediaUri = android.provider.MediaStore.Audio.Media.getContentUri(path_type);
            // The track id is the numeric last path segment of the media URI.
            long trackId = ContentUris.parseId(uri);
            activity.showAddToPlaylistDialog(mediaUri, new long[] {
                trackId
            });
        }
    }

    @Override
    public final void showMoreByArtist(long playQueueId) {
        Uri uri = resolveTrackUri(playQueueId);

        if (uri != null) {
            String path_type = MediaUriUtils.getContentPathType(uri);
            Uri mediaUri = android.provider.MediaStore.Audio.Media.getContentUri(path_type);
            long trackId = ContentUris.parseId(uri);
            activity.showArtistAlbums(mediaUri, trackId);
        }
    }

    @Override
    public final void showMoreByAlbum(long playQueueId) {
        Uri uri = resolveTrackUri(playQueueId);

        if (uri != null) {
            String path_type = MediaUriUtils.getContentPathType(uri);
            Uri mediaUri = android.provider.MediaStore.Audio.Media.getContentUri(path_type);
            long trackId = ContentUris.parseId(uri);
            activity.showSingleAlbum(mediaUri, trackId);
        }
    }
}
