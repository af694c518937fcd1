/*
 * Holds a track's list position and URI; reset() marks it empty with INVALID and null.
 */
package com.h6ah4i.android.audio.player;

import android.net.Uri;

public final class MediaItem {
    public int position;
    public Uri uri;

    private void reset() {
        position = TrackNavigator.INVALID;
        uri = null;
    }
}
