/*
 * Static helpers that compare two tracks' album art and resolve a media uri's content path type,
 * treating a uri that MediaUriUtils rejects as having none.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.net.Uri;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.utils.MediaUriUtils;

public final class AlbumArtUtils
{
    private AlbumArtUtils()
    {
        /* empty */
    }

    /**
     * Different album ids always count as different art. With equal ids, the art differs only when
     * y has a path type that is not equal to x's; a null path type for y counts as the same art.
     */
    private static boolean isDifferentArt(TrackMetadata x, TrackMetadata y)
    {
        long id1, id2;
        id1 = x.albumId;
        id2 = y.albumId;

        if (id2 != id1)
            return true;

        final String path1 = getFilePath(x.uri);
        final String path2 = getFilePath(y.uri);

        if (path2 == null || path2.equals(path1))
            return false;
        else
            return true;
    }

    /**
     * Returns null for a null uri, and also when MediaUriUtils throws IllegalArgumentException, so
     * callers only need to check for null.
     */
    public static String getFilePath(Uri uri)
    {
        if (uri != null)
        {
            try
            {
                return MediaUriUtils.getContentPathType(uri);
            }
            catch (IllegalArgumentException e)
            {
                /* ignore */
            }
        }

        return null;
    }
}
