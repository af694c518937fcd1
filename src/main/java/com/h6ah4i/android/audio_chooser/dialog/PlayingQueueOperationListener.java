/*
 * Callbacks for the queue row actions; each is given only the queue row id the dialog was created
 * with.
 */
package com.h6ah4i.android.audio_chooser.dialog;

public interface PlayingQueueOperationListener {
    public void play(long contentId);
    public void removeFromQueue(long contentId);
    public void addToPlaylist(long contentId);
    public void showMoreByArtist(long contentId);
    public void showMoreByAlbum(long contentId);
}
