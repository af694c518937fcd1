/*
 * Holds one audio item's metadata in public mutable fields; text starts empty, numbers zero, and
 * uri null.
 */
package com.h6ah4i.android.music_visualizer.media;

import android.net.Uri;

public final class MediaInfo {
    public long albumId;
    public int durationMs;
    public Uri uri;
    public String album;
    public String artist;
    public String title;

    public MediaInfo() {
        album = "";
        artist = "";
        title = "";
        durationMs = 0;
        albumId = 0;
    }
}
