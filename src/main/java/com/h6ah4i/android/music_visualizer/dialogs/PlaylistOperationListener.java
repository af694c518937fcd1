/*
 * Receives play, enqueue, rename and delete requests for one playlist by URI and id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.net.Uri;

public interface PlaylistOperationListener {
    void onPlay(Uri uri, long id);

    void onEnqueue(Uri uri, long id);

    void onModifyName(Uri uri, long id);

    void onDelete(Uri uri, long id);
}
