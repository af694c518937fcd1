/*
 * Receives play, enqueue and add-to-playlist requests for one track by URI and id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;

public interface TrackOperationListener {
    void onPlay(Uri uri, long id);

    void onEnqueue(Uri uri, long id);

    void onAddToPlaylist(Uri uri, long id);
}
