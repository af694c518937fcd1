/*
 * Exposes a ViewBufferSource as an application service. getInstance casts whatever is registered
 * under the cache's name, so a different registered type throws ClassCastException. Instances are
 * built either from a Context, which is private, or from a maximum size, and both are passed
 * straight to ViewBufferSource.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.core.Service2;
import com.h6ah4i.android.music_visualizer.core.AppServiceRegistry;

/**
 * A shared instance registered as "album_art_thumbnail_image_cache". destroy() only
 * clears the cache.
 */
public final class ThumbnailImageCache extends ViewBufferSource implements Action, Service2
{

    public static ThumbnailImageCache getInstance(Context context)
    {
        return (ThumbnailImageCache) AppServiceRegistry.get(context).getService("album_art_thumbnail_image_cache");
    }

    private ThumbnailImageCache(Context context) {
        super(context);
    }

    public ThumbnailImageCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final void destroy()
    {
        clear();
    }
}
