package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

/**
 * Receives track operations. uri is the collection and id is the item within it.
 */
public interface TrackOperationListener {
    void play(Uri uri, long id);

    void enqueue(Uri uri, long id);

    void moreByArtist(Uri uri, long id);

    void moreByAlbum(Uri uri, long id);

    void addToPlaylist(Uri uri, long id);

    void deleteMediaFile(Uri uri, long id);
}
