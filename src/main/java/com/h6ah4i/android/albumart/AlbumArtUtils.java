/*
 * Declares a package-private final class with no members besides an empty constructor.
 */
package com.h6ah4i.android.albumart;

final class AlbumArtUtils {

    AlbumArtUtils() {
    }
}
