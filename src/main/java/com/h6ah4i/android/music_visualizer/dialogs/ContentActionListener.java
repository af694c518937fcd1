/*
 * Play, enqueue and add-to-playlist callbacks taking a URI, an id and an integer type.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;

public interface ContentActionListener {
    void onPlay(Uri uri, long id, int type);

    void onEnqueue(Uri uri, long id, int type);

    void onAddToPlaylist(Uri uri, long id, int type);
}
