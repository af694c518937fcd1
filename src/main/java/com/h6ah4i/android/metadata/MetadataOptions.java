/*
 * Holds per-query options for MediaMetadataUtils; includeAlbumArtist starts false.
 */
package com.h6ah4i.android.metadata;

public final class MetadataOptions {
    public boolean includeAlbumArtist = false;

    public MetadataOptions() {
    }
}
