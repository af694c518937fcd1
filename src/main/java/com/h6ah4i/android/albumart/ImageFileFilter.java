/*
 * Accepts directory entries whose names end in .jpg, .jpeg, .png or .pamp in any letter case,
 * using AlbumArtLoader's suffix test.
 */
package com.h6ah4i.android.albumart;

import java.io.File;
import java.io.FilenameFilter;

final class ImageFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return (AlbumArtLoader.endsWithIgnoreCase(filename, ".jpg")
                || AlbumArtLoader.endsWithIgnoreCase(filename, ".jpeg")
                || AlbumArtLoader.endsWithIgnoreCase(filename, ".png") || AlbumArtLoader.endsWithIgnoreCase(filename, ".pamp"));
    }
}
