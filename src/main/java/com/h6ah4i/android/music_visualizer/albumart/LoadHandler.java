/*
 * Delivers cached album art results back to AlbumArtImageManager through message code 0, with the
 * cache key as the message object. On dispatch the key is looked up again with reload enabled. A
 * result still present is passed to onLoadFinished with no task, so listeners are notified just as
 * for a fresh load.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

public final class LoadHandler extends WeakHandler<AlbumArtImageManager>
{
    public LoadHandler(AlbumArtImageManager manager)
    {
        super(manager);
    }

    /**
     * Messages with any other code are ignored but still reported as handled.
     */
    @Override
    protected final boolean dispatchMessage(AlbumArtImageManager manager, Message msg)
    {
        switch (msg.what)
        {
            case 0:
                completeLoad(manager, msg);
                break;
        }

        return true;
    }

    /**
     * The entry may have been evicted or found recycled since the post; then nothing is delivered,
     * and getCachedResult may start a reload instead.
     */
    private static void completeLoad(AlbumArtImageManager manager, Message msg)
    {
        final String key = (String) msg.obj;

        final ImageResult result = manager.getCachedResult(key, true);

        if (key != null && result != null)
        {
            manager.onLoadFinished(null, result);
        }

    }


    /**
     * Posts a keyed result for delivery; it throws for a null result or one whose key is null or
     * DISPOSED, since such results cannot be found again by key.
     */
    private void sendResult(ImageResult result)
    {
        if (result != null)
        {
            if (result.isValid())
            {
                sendMessage(obtainMessage(0, result.key));
                return;
            }

            throw new IllegalArgumentException("The argument 'result' must be cached");
        }

        throw new IllegalArgumentException("The argument 'result' can't be null");
    }

    /**
     * Removes only pending messages whose object equals the key.
     */
    private void cancelLoad(String key)
    {
        removeMessages(0, key);
    }

    private void dispose()
    {
        removeMessages(0);
    }

    /**
     * Performs the same lookup and delivery as dispatchMessage for code 0.
     */
    private static boolean handleLoadMessage(AlbumArtImageManager manager, Message msg)
    {
        switch (msg.what)
        {
            case 0:
                final String key = (String) msg.obj;

                final ImageResult result = manager.getCachedResult(key, true);

                if (key != null && result != null)
                {
                    manager.onLoadFinished(null, result);
                }
                break;
        }

        return true;
    }

    @Override
    protected final void release()
    {
        // Pending deliveries are removed before the base class releases its reference.
        dispose();
        super.release();
    }
}
