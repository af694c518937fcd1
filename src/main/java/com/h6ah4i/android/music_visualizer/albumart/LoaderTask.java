/*
 * Runs one album art load off the main thread and returns an ImageResult to the manager.
 * doInBackground builds the large image, either by scaling a supplied bitmap or by loading from
 * the request uri, and scales the medium image from it. It reuses the medium image as the small
 * one and picks the large or medium one as the full image. Between steps it checks cancellation
 * and returns null if cancelled. Context and manager are held through weak references, so a
 * pending task does not keep them alive.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.h6ah4i.android.albumart.AlbumArtLoader;
import com.h6ah4i.android.utils.BitmapUtils;
import com.h6ah4i.android.utils.MediaUriUtils;

import java.lang.ref.WeakReference;

final class LoaderTask extends AsyncTask<LoadRequest, Void, ImageResult>
{
    private WeakReference<Context> contextRef;
    private WeakReference<AlbumArtImageManager> managerRef;

    public LoaderTask(Context context, AlbumArtImageManager manager) {
        super();
        contextRef = new WeakReference<Context>(context);
        managerRef = new WeakReference<AlbumArtImageManager>(manager);
    }

    @Override
    protected final ImageResult doInBackground(LoadRequest... requests)
    {
        // Only the first request is used; the manager always passes exactly one.
        final LoadRequest request = requests[0];

        // create result
        ImageResult result = new ImageResult();

        final Context context = contextRef.get();
        final AlbumArtImageManager manager = managerRef.get();

        // If either referent has been collected, null is returned and onPostExecute passes null
        // on.
        if (context == null || manager == null)
            return null;

        // check cancellation state
        if (isCancelled()) {
            freeResultImages(result);
            return null;
        }

        result.requestId = request.requestId;
        result.albumId = request.albumId;

        // With no uri, as for a load from a supplied bitmap, result.uri stays null and the manager
        // keys the result by request id.
        if (request.uri == null)
        {
            result.uri = null;
        }
        else
        {
            String volumeName = getFilePath(request.uri);
            // When the path type resolves and the album id is nonzero, the album art uri replaces
            // the track uri. That makes it the cache key that loadImage looks for second.
            result.uri = ((volumeName != null) && (request.albumId != 0L))
                    ? AlbumArtImageManager.buildAlbumArtUri(volumeName, request.albumId) : request.uri;
        }

        result.loadStep = 1; // check point 1 passed

        // check cancellation state
        if (isCancelled()) {
            freeResultImages(result);
            return null;
        }

        // A supplied bitmap that BitmapUtils accepts is only scaled down; otherwise the image is
        // loaded from the uri.
        if (BitmapUtils.isValid(request.bitmap))
        {
            result.largeBitmap = createScaledImage(request.bitmap, request.largeMaxSize);
        }
        else
        {
            result.largeBitmap = loadLargeImage(context, request);
        }

        // check cancellation state
        if (isCancelled()) {
            freeResultImages(result);
            return null;
        }

        result.loadStep = 2; // check point 2 passed

        // Scaled from the large image, so it is null whenever the large image is null.
        result.mediumBitmap = createScaledImage(result.largeBitmap, request.mediumMaxSize);

        result.loadStep = 3; // check point 3 passed

        // check cancellation state
        if (isCancelled()) {
            freeResultImages(result);
            return null;
        }

        // The small image is the same object as the medium one, not a further scaled copy.
        result.smallBitmap = result.mediumBitmap;
        // Example: loadSize 512 with largeMaxSize 512 picks the large image; loadSize 256 picks
        // the medium one.
        if (request.loadSize >= request.largeMaxSize)
        {
            // full image is the large image
            result.fullBitmap = result.largeBitmap;
        }
        else
        {
            // full image is same with the medium image
            result.fullBitmap = result.mediumBitmap;
        }

        result.loadStep = 4; // check point 4 passed

        return result;
    }

    /**
     * Returns null when there is no uri, and also when the loader throws a RuntimeException, which
     * is logged. largeSize is passed for both target dimensions and largeMaxSize for both limits.
     */
    private static Bitmap loadLargeImage(Context context, LoadRequest request)
    {
        // load the large image from the request uri
        Bitmap bitmap = null;

        if (request.uri != null)
        {
            try
            {
                bitmap = AlbumArtLoader.loadAlbumArt(context,
                        request.uri,
                        request.albumId,
                        request.largeSize,
                        request.largeSize,
                        request.largeMaxSize,
                        request.largeMaxSize,
                        request.flags);
            }
            catch (RuntimeException e)
            {
                Log.w(AlbumArtImageManager.TAG, "AlbumArtImageManager.LoaderTask.loadLargeImage()", e);

                bitmap = null;
            }
        }

        return bitmap;
    }

    /**
     * Scales so that the longer side equals maxSize, rounding to the nearest pixel. Example:
     * 1000x600 with max 512 gives scale 0.512, width (int)(512 + 0.5) = 512 and height (int)(307.2
     * + 0.5) = 307. An image already within the limit is returned as the same object, and null
     * input gives null.
     */
    private static Bitmap createScaledImage(Bitmap src, int maxSize)
    {
        if (src == null)
            return null;

        // check if the image needs to be scaled down
        final int origWidth = src.getWidth();
        final int origHeight = src.getHeight();
        final int origMaxSize = Math.max(origWidth, origHeight);

        if (origMaxSize > maxSize)
        {
            final double scale = maxSize / (double) origMaxSize;
            final int newWidth = (int) ((origWidth * scale) + 0.5);
            final int newHeight = (int) ((origHeight * scale) + 0.5);

            Bitmap bmp = null;

            // Step 1. try create scaled image using createScaledBitmap()
            try
            {
                bmp = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
            }
            catch (OutOfMemoryError e)
            {
                Log.w(AlbumArtImageManager.TAG, "OOM in createScaledImage()", e);
                System.gc();
            }
            catch (Exception e)
            {
                Log.w(AlbumArtImageManager.TAG, "Exception in createScaledImage()", e);
            }

            // Step 2. retry if failed
            if (bmp == null)
            {
                try
                {
                    bmp = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
                }
                catch (OutOfMemoryError e)
                {
                    Log.w(AlbumArtImageManager.TAG, "OOM in createScaledImage() - retry", e);
                    System.gc();
                }
                catch (Exception e)
                {
                    Log.w(AlbumArtImageManager.TAG, "Exception in createScaledImage() - retry", e);
                }
            }

            return bmp;
        }

        // bitmap does not need to be scaled
        return src;
    }

    /**
     * Runs on the main thread, so onLoadFinished and the listener calls it makes happen there.
     */
    @Override
    protected final void onPostExecute(ImageResult result)
    {
        AlbumArtImageManager manager = managerRef.get();

        if (manager != null)
        {
            manager.onLoadFinished(this, result);
        }
    }

    /**
     * A cancelled task still reports, with a null result, so the manager can drop it from its
     * running list.
     */
    @Override
    protected final void onCancelled()
    {
        AlbumArtImageManager manager = managerRef.get();

        if (manager != null)
        {
            manager.onLoadFinished(this, null);
        }
    }

    /**
     * Resolves the path type like AlbumArtUtils.getFilePath: null for a null uri or a uri that
     * MediaUriUtils rejects.
     */
    private static String getFilePath(Uri uri)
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

    /**
     * Drops the references without recycling the bitmaps, since a supplied bitmap may still be in
     * use by the caller.
     */
    private static void freeResultImages(ImageResult result)
    {
        Log.d(AlbumArtImageManager.TAG, "freeResultImages()");

        result.smallBitmap = null;
        result.mediumBitmap = null;
        result.largeBitmap = null;
        result.fullBitmap = null;
    }
}
