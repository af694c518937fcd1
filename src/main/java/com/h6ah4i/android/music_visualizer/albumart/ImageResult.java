/*
 * Holds one album art load result: up to four bitmaps, the uri and album id it came from, its
 * request id and its cache key. A null key marks a result not yet cached, and the DISPOSED key set
 * by dispose() marks one the cache has dropped; isValid is false for both. hasRecycledBitmap tells
 * the manager when a cached entry can no longer be used.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.graphics.Bitmap;
import android.net.Uri;

public final class ImageResult
{
    /**
     * Marker key; a result carrying it is treated as dropped from the cache.
     */
    public static final String DISPOSED = "*DISPOSED*";

    public String key;
    long albumId;
    Uri uri;
    public long requestId;

    public Bitmap smallBitmap;
    public Bitmap mediumBitmap;
    public Bitmap largeBitmap;
    public Bitmap fullBitmap;
    /**
     * Set by LoaderTask from 1 to 4 as each step of doInBackground completes.
     */
    int loadStep;

    public ImageResult()
    {
        super();
    }

    /**
     * Returns null for a null or recycled bitmap, so callers never draw a recycled image.
     */
    public static Bitmap validBitmap(Bitmap bitmap)
    {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        else
            return bitmap;
    }

    private boolean isDisposed()
    {
        return DISPOSED.equals(key);
    }

    public final boolean isValid()
    {
        return (key != null)
                && !isDisposed();
    }

    private String getKey()
    {
        return key;
    }

    private long getRequestId()
    {
        return requestId;
    }

    private Bitmap getSmallBitmap()
    {
        return validBitmap(smallBitmap);
    }

    private Bitmap getMediumBitmap()
    {
        return validBitmap(mediumBitmap);
    }

    private Bitmap getLargeBitmap()
    {
        return validBitmap(largeBitmap);
    }

    private Bitmap getFullBitmap()
    {
        return validBitmap(fullBitmap);
    }

    private static boolean isRecycled(Bitmap bitmap) {
        return bitmap != null && bitmap.isRecycled();
    }

    /**
     * True when any of the four bitmaps is non-null and recycled; null fields count as not
     * recycled.
     */
    public final boolean hasRecycledBitmap()
    {
        boolean recycled = false;

        recycled |= isRecycled(largeBitmap);
        recycled |= isRecycled(mediumBitmap);
        recycled |= isRecycled(smallBitmap);
        recycled |= isRecycled(fullBitmap);

        return recycled;
    }

    /**
     * Marks the result as dropped and releases the small, medium and large references. fullBitmap
     * is left as it is, and no bitmap is recycled here.
     */
    final void dispose()
    {
        key = DISPOSED;
        smallBitmap = null;
        mediumBitmap = null;
        largeBitmap = null;
    }
}
