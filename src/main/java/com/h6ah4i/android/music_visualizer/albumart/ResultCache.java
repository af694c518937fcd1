/*
 * LRU cache of at most two ImageResult entries, each counted as size 1. It disposes every result
 * it drops, whether by eviction, removal or replacement.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.support.v4.util.LruCache;

public final class ResultCache extends LruCache<String, ImageResult>
{
    public static final int MAX_SIZE = 2;

    public ResultCache()
    {
        super(MAX_SIZE);
    }

    @Override
    protected final int sizeOf(String key, ImageResult result)
    {
        return 1;
    }

    @Override
    protected final void entryRemoved(boolean evicted, String key, ImageResult result, ImageResult newResult)
    {
        // LruCache calls this for removal and replacement as well as eviction; disposing here lets
        // the manager see the dropped result as invalid.
        result.dispose();
    }
}
