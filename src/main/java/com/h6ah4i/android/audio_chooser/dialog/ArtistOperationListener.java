package com.h6ah4i.android.audio_chooser.dialog;

import android.net.Uri;

public interface ArtistOperationListener {
    /**
     * contentUri is the base uri and contentId is the artist's id in it.
     */
    public void play(Uri contentUri, long contentId);
    public void enqueue(Uri contentUri, long contentId);
    public void addToPlaylist(Uri contentUri, long contentId);
}
