/*
 * Callbacks for the five playlist entry actions; each receives the list URI, the content id and
 * the entry's zero-based position in that list.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

public interface PlaylistEntryOperationListener {
    public void play(Uri contentUri, long contentId, int position);
    public void enqueue(Uri contentUri, long contentId, int position);
    public void removeFromQueue(Uri contentUri, long contentId, int position);
    public void showMoreByArtist(Uri contentUri, long contentId, int position);
    public void showMoreByAlbum(Uri contentUri, long contentId, int position);
}
