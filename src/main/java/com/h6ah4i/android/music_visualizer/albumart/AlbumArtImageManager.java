/*
 * Loads album art on background LoaderTask instances. Each task gets a LoadRequest with pixel
 * sizes read once from dimension resources, and hands its ImageResult back through onLoadFinished.
 * onLoadFinished stores a result that has no key yet in a two-entry ResultCache, under its uri
 * string or request id. It then records that key as the current key and calls the listeners.
 * getCachedResult serves stored results, dropping an entry whose bitmaps include a recycled one
 * and optionally reloading it. loadImage reuses a cached result by posting its key to the
 * LoadHandler, which routes it back to onLoadFinished. load must not be called after destroy(),
 * since it adds to mRunningTasks without a null check.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.core.Service2;
import com.h6ah4i.android.music_visualizer.core.AppServiceRegistry;
import com.h6ah4i.android.resources3.DimenResources;

import java.util.ArrayList;

/**
 * Loads album art on background tasks, keeps results in a small cache keyed by uri or request id,
 * and tells listeners when a result is ready. destroy() tears the instance down.
 */
public class AlbumArtImageManager implements Action, Service2
{
    private static final boolean DEBUG = false;
    static final String TAG = AlbumArtImageManager.class.getSimpleName();

    /**
     * Looks up the instance registered under "album_art_image_loader_service"; the cast throws
     * ClassCastException if some other type is registered under that name.
     */
    public static final AlbumArtImageManager getInstance(Context context) {
        return (AlbumArtImageManager) AppServiceRegistry.get(context).getService("album_art_image_loader_service");
    }

    /**
     * Builds the MediaStore albums content uri of the volume and appends the album id as its last
     * path segment.
     */
    public static final Uri buildAlbumArtUri(String volumeName, long albumId) {
        Uri uri = MediaStore.Audio.Albums.getContentUri(volumeName);
        return ContentUris.withAppendedId(uri, albumId);
    }

    /**
     * Returned by load and loadImage when no request was started; the counter starts at 0 and is
     * pre-incremented, so real ids begin at 1 and never equal it.
     */
    public static final long NO_ID = -1;
    /**
     * Shared result with key "EMPTY" and no bitmaps. getCachedResult returns it for that key
     * without looking in the cache, and loadImage uses it for a track with no uri.
     */
    public static final ImageResult EMPTY_RESULT;

    static {
        EMPTY_RESULT = new ImageResult();
        EMPTY_RESULT.key = "EMPTY";
        EMPTY_RESULT.requestId = NO_ID;
    }

    private final static int DEFAULT_FLAG = 0;

    private Context mContext;
    private ResultCache mCache;
    /**
     * Holds each started task until onLoadFinished removes it or cancelAll clears the list.
     */
    private ArrayList<LoaderTask> mRunningTasks;
    private ArrayList<ResultListener> mListeners;
    private long mRequestCounter;
    /**
     * Key of the last result passed to onLoadFinished, read by the getCurrent helpers.
     */
    public String mCurrentKey;
    public LoadHandler mHandler;
    private int mThumbnailSize;
    private int mThumbnailMaxSize;
    private int mMediumSize;
    private int mMediumMaxSize;
    private int mLargeSize;
    private int mLargeMaxSize;
    /**
     * Size compared with mLargeMaxSize in LoaderTask to choose whether the full bitmap is the
     * large or the medium image.
     */
    private int mLoadSize;
    /**
     * When set, load adds bit 4 to the request flags.
     */
    private boolean mDecodeFlag;

    public AlbumArtImageManager(Context context)
    {
        mContext = context;
        mHandler = new LoadHandler(this);
        mCache = new ResultCache();
        mRunningTasks = new ArrayList<>();
        mListeners = new ArrayList<>();

        // Must run after mContext is assigned, because it reads the context's resources.
        loadDimensions();
    }

    /**
     * Starts a background load unless both uri and bitmap are null; in that case nothing runs and
     * NO_ID is returned. The current sizes are copied into the request, so a running task is not
     * affected by later changes. The task is added to mRunningTasks before execute so that
     * cancelAll can reach it at once.
     */
    public final long load(Uri uri, long albumId, Bitmap bitmap)
    {
        long requestId = NO_ID;

        if (uri != null || bitmap != null)
        {
            final LoaderTask task = new LoaderTask(
                    mContext,
                    this);

            LoadRequest request = new LoadRequest();

            requestId = ++mRequestCounter;
            request.requestId = requestId;
            request.uri = uri;
            request.albumId = albumId;
            request.bitmap = bitmap;
            request.thumbnailSize = mThumbnailSize;
            request.thumbnailMaxSize = mThumbnailMaxSize;
            request.mediumSize = mMediumSize;
            request.mediumMaxSize = mMediumMaxSize;
            request.largeSize = mLargeSize;
            request.largeMaxSize = mLargeMaxSize;
            request.loadSize = mLoadSize;
            // Flags start at 2 and are passed unchanged to AlbumArtLoader.loadAlbumArt, together
            // with bit 4 when mDecodeFlag is set.
            request.flags = 2;

            if (mDecodeFlag)
            {
                request.flags |= 4;
            }

            mRunningTasks.add(task);

            // start task
            task.execute(new LoadRequest[] {
                    request
            });
        }

        return requestId;
    }

    /**
     * Returns null for a null key or after destroy(), and maps the key "EMPTY" to EMPTY_RESULT.
     * For any other key, a miss returns null and a live hit is returned as is. A hit holding a
     * recycled bitmap is removed and null is returned, so callers never get a recycled image
     * through here.
     */
    public final ImageResult getCachedResult(String key, boolean load)
    {
        if (key == null || mCache == null)
        {
            return null;
        }

        if (EMPTY_RESULT.key.equals(key))
        {
            return EMPTY_RESULT;
        }

        final ImageResult result = mCache.get(key);

        if (result == null)
        {
            return null;
        }

        if (result.hasRecycledBitmap())
        {
            // Removing the entry makes ResultCache.entryRemoved dispose it; the explicit dispose()
            // that follows sets the DISPOSED key again.
            mCache.remove(key);
            result.dispose();

            // The check below runs after dispose() has cleared the small, medium and large fields,
            // so only a recycled fullBitmap starts the reload. The reload's result arrives later
            // through onLoadFinished.
            if (load)
            {
                if (result != null && result.hasRecycledBitmap())
                {
                    load(result.uri, result.albumId, null);
                }
            }

            return null;
        }

        return result;
    }

    /**
     * Ignored after destroy(); the same listener may be added twice and is then called twice per
     * result.
     */
    public final void addListener(ResultListener l)
    {
        if (mListeners != null)
            mListeners.add(l);
    }


    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public final void removeListener(ResultListener l)
    {
        if (mListeners != null)
            mListeners.remove(l);
    }

    private ImageResult getResult(String key)
    {
        return getCachedResult(key, true);
    }

    /**
     * Starts a new load from the result's uri and album id only when one of its bitmaps was
     * recycled; otherwise returns NO_ID.
     */
    private long reloadResult(ImageResult result)
    {
        if (result != null && result.hasRecycledBitmap())
        {
            return load(result.uri, result.albumId, null);
        }

        return NO_ID;
    }

    /**
     * This and the three helpers below look the key up with reload enabled and return null when
     * the entry is missing or that bitmap is null or recycled.
     */
    private Bitmap getSmallBitmap(String key)
    {
        ImageResult res = getCachedResult(key, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.smallBitmap);
    }

    private Bitmap getMediumBitmap(String key)
    {
        ImageResult res = getCachedResult(key, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.mediumBitmap);
    }

    private Bitmap getLargeBitmap(String key)
    {
        ImageResult res = getCachedResult(key, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.largeBitmap);
    }

    private Bitmap getFullBitmap(String key)
    {
        ImageResult res = getCachedResult(key, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.fullBitmap);
    }

    private ImageResult getCurrentResult()
    {
        return getCachedResult(mCurrentKey, true);
    }

    /**
     * Same as the key-based getters, but using mCurrentKey; a null mCurrentKey yields null.
     */
    private Bitmap getCurrentSmallBitmap()
    {
        ImageResult res = getCachedResult(mCurrentKey, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.smallBitmap);
    }

    private Bitmap getCurrentMediumBitmap()
    {
        ImageResult res = getCachedResult(mCurrentKey, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.mediumBitmap);
    }

    private Bitmap getCurrentLargeBitmap()
    {
        ImageResult res = getCachedResult(mCurrentKey, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.largeBitmap);
    }

    private Bitmap getCurrentFullBitmap()
    {
        ImageResult res = getCachedResult(mCurrentKey, true);

        return (res == null)
                ? null
                : ImageResult.validBitmap(res.fullBitmap);
    }

    /**
     * Uses the uri string when there is one, else the request id in decimal, so a load from an
     * embedded bitmap with request id 5 is cached under "5".
     */
    private static String getKeyOf(ImageResult result)
    {
        return (result.uri != null)
                ? result.uri.toString()
                : idToString(result.requestId);
    }

    public static String uriToString(Uri uri)
    {
        return uri.toString();
    }

    private static String idToString(long requestId)
    {
        return Long.toString(requestId);
    }

    private void notifyResultLoaded(ImageResult result)
    {
        if (mListeners != null)
        {
            // The size is read once before the loop, so a listener added during a callback is not
            // called in this round.
            final int size = mListeners.size();

            for (int i = 0; i < size; i++)
            {
                mListeners.get(i).onResultLoaded(result);
            }
        }
    }

    /**
     * Drops pending message code 0 deliveries, then cancels every running task with interruption.
     * Each cancelled task later reports through onCancelled to onLoadFinished, whose remove then
     * finds nothing because the list is already cleared.
     */
    private void cancelAll()
    {
        if (mHandler != null)
        {
            mHandler.removeMessages(0);
        }

        if (mRunningTasks != null)
        {
            final int size = mRunningTasks.size();
            for (int i = 0; i < size; i++)
            {
                mRunningTasks.get(i).cancel(true);
            }

            mRunningTasks.clear();
        }
    }

    /**
     * Worked example: resources of thumbnail 64/128, medium 200/300 and large 400/600 become
     * medium max 256 and large max 512. Load size is 512 on KitKat and later, 256 before. The
     * thumbnail max becomes min(128, 256) = 128, the thumbnail 64, the medium 200 and the large
     * 400. The max values are capped first so that each later min keeps a base size at or below
     * its max.
     */
    private void loadDimensions()
    {
        final Resources res = mContext.getResources();

        mThumbnailSize = res.getDimensionPixelSize(DimenResources.cached_albumart_size_thumbnail);
        mThumbnailMaxSize = res.getDimensionPixelSize(DimenResources.cached_albumart_size_thumbnail_max);
        mMediumSize = res.getDimensionPixelSize(DimenResources.cached_albumart_size_medium);
        mMediumMaxSize = res.getDimensionPixelSize(DimenResources.cached_albumart_size_medium_max);
        mLargeSize = res.getDimensionPixelSize(DimenResources.cached_albumart_size_large);
        mLargeMaxSize = res.getDimensionPixelSize(DimenResources.cached_albumart_size_large_max);

        // calculate final sizes
        mMediumMaxSize = Math.min(mMediumMaxSize, 256);
        mLargeMaxSize = Math.min(mLargeMaxSize, 512);

        // With loadSize equal to mMediumMaxSize, LoaderTask uses the medium image as the full one
        // unless mLargeMaxSize is no larger than mMediumMaxSize.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
        {
            mLoadSize = mMediumMaxSize;
        }
        else
        {
            mLoadSize = mLargeMaxSize;
        }

        mThumbnailMaxSize = Math.min(mThumbnailMaxSize, mMediumMaxSize);
        mThumbnailSize = Math.min(mThumbnailSize, mThumbnailMaxSize);

        mMediumSize = Math.min(mMediumSize, mMediumMaxSize);
        mLargeSize = Math.min(mLargeSize, mLargeMaxSize);
    }

    /**
     * Shares mRequestCounter with load, so ids from either never repeat within one instance.
     */
    private long nextRequestId()
    {
        return ++mRequestCounter;
    }

    /**
     * Embedded art is loaded from the bitmap and keyed by request id. Otherwise the lookups run in
     * order: EMPTY_RESULT for a null uri, the cache by track uri, then the cache by album art uri.
     * The album art uri is the key LoaderTask stores under when a path type and album id resolve.
     * The cache lookups pass load false, so a dropped entry falls through to a new load here
     * instead of a second reload.
     */
    private long loadImage(TrackMetadata metadata)
    {
        // uses the embedded album art if any, otherwise a cached result or a new load request
        long requestId = NO_ID;
        ImageResult imageResult = null;
        Bitmap bitmap = metadata.getAlbumArt();

        if (bitmap != null)
        {
            requestId = load(null, 0L, bitmap);
        }
        else
        {
            final Uri uri = metadata.uri;
            final long albumId = metadata.albumId;
            final Uri albumArtUri = getAlbumArtUri(metadata);

            // Within this branch bitmap is already null, so only the uri decides. The "EMPTY" key
            // is then posted and delivered like any cached key: onLoadFinished leaves it uncached,
            // sets mCurrentKey to "EMPTY" and notifies listeners.
            if (uri == null && bitmap == null)
            {
                imageResult = EMPTY_RESULT;
            }

            if (imageResult == null && uri != null)
            {
                imageResult = getCachedResult(uri.toString(), false);
            }

            if (imageResult == null && albumArtUri != null)
            {
                imageResult = getCachedResult(albumArtUri.toString(), false);
            }

            if (imageResult != null)
            {
                // Any message still pending for the same key is removed first, so repeated calls
                // deliver the result once.
                mHandler.removeMessages(0, imageResult.key);

                // A result whose key is null or DISPOSED cannot be found again by key in
                // LoadHandler, so it is rejected.
                if (!imageResult.isValid())
                {
                    throw new IllegalArgumentException("The argument 'result' must be cached");
                }

                mHandler.sendMessage(mHandler.obtainMessage(0, imageResult.key));

                // early return
                return imageResult.requestId;
            }

            // initiate loading request
            requestId = load(uri, albumId, null);
        }

        return requestId;
    }
    /**
     * Returns null when the track uri yields no path type or the album id is 0. This is the same
     * rule LoaderTask uses to pick result.uri, so the uri built here matches the cache key of a
     * finished load.
     */
    private static Uri getAlbumArtUri(TrackMetadata metadata) {
        final long albumId = metadata.albumId;

        final String volumeName = AlbumArtUtils.getFilePath(metadata.uri);
        final Uri albumArtUri = ((volumeName != null) && (albumId != 0L)) ? AlbumArtImageManager.buildAlbumArtUri(volumeName, albumId) : null;
        return albumArtUri;
    }

    /**
     * Called with the task from onPostExecute or onCancelled; there result is null when the task
     * was cancelled or its context was gone. Called with a null task from LoadHandler for cached
     * results. Only results with no valid key are keyed and stored, so redelivered cache entries
     * and EMPTY_RESULT are not stored twice. Storing a third entry evicts the least recently used
     * one, which ResultCache disposes.
     */
    void onLoadFinished(LoaderTask task, ImageResult result)
    {
        if (task != null && mRunningTasks != null)
        {
            mRunningTasks.remove(task);
        }

        if (result != null)
        {
            // add to cache
            if (!result.isValid())
            {
                result.key = getKeyOf(result);

                ResultCache cache = mCache;

                cache.put(result.key, result);
            }

            mCurrentKey = result.key;

            // notify listeners
            if (mListeners != null)
            {
                final int size = mListeners.size();

                for (int i = 0; i < size; i++)
                {
                    mListeners.get(i).onResultLoaded(result);
                }
            }
        }
    }

    /**
     * Cancels first, while the handler and task list still exist. Evicting the cache afterwards
     * disposes every stored result through ResultCache.entryRemoved.
     */
    @Override
    public final void destroy()
    {
        cancelAll();

        mContext = null;

        if (mHandler != null)
        {
            mHandler.destroy();
        }
        mHandler = null;
        mRunningTasks = null;
        if (mListeners != null)
        {
            mListeners.clear();
            mListeners = null;
        }

        if (mCache != null)
        {
            mCache.evictAll(); // evict all entries
            mCache = null;
        }
    }

    /**
     * Acts only on a change, clearing the cache so that results decoded under the old flag are not
     * reused; the new flag applies to later load calls only.
     */
    public final void setDecodeFlag(boolean flag)
    {
        if (mDecodeFlag != flag)
        {
            mDecodeFlag = flag;
            trimCache();
        }
    }

    /**
     * Evicts every entry, and ResultCache disposes each one; the bitmaps themselves are not
     * recycled here.
     */
    public final void trimCache()
    {
        if (mCache != null)
        {
            mCache.evictAll();
        }
    }
}
