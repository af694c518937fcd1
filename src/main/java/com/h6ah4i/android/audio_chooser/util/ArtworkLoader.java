/*
 * Loads album art into ImageViews by album id, sharing one bitmap cache. Each view carries a
 * LoadState tag that names the album it should show. load updates this tag, and the async task's
 * result is checked against it, so a view recycled for another album never gets stale art. Work
 * flows from load either through a PlaceholderTimer and a LoadRequest, or through onSizeKnown, and
 * both paths end in loadAsync. loadAsync serves a cached bitmap or decodes one, and showBitmap
 * then runs the placeholder callback.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.h6ah4i.android.widget.ImageViewEx;

public final class ArtworkLoader {
    private final Context context;
    private final BitmapCache cache;
    /**
     * Chooses between a background task and an inline decode in loadAsync. The constructor sets it
     * to true.
     */
    private final boolean asyncLoading;

    /**
     * Run on the view after showBitmap and whenever load falls back to a placeholder. When null,
     * nothing is run.
     */
    public ImageCallback placeholderCallback;

    /**
     * Read on each loadAsync and passed to decoding: true selects ARGB_8888, false selects
     * RGB_565.
     */
    public boolean preferArgb;

    public ArtworkLoader(Context context, BitmapCache cache)
    {
        this.context = context;        
        this.cache = cache;
        asyncLoading = true;
    }
    
    private void showPlaceholder(ImageView View)
    {
        if (this.placeholderCallback != null) {
            placeholderCallback.show(View);
        }        
    }
    
    /**
     * Locks the cache object, the same monitor that loadAsync and BitmapLoadTask use, so cache
     * access from the UI and worker threads is serialised. The lookup also evicts a recycled
     * entry.
     */
    private boolean isCached(long albumId)
    {
        boolean result;
        synchronized(cache) {
            result = cache.contains(albumId);
        }
        
        return result;
    }
    
    /**
     * Non-positive hints fall back to the view's current size. If a size is still unknown, an
     * ImageViewEx postpones the load until its next size change through LayoutSizeListener, while
     * any other view is loaded at a fixed 128x128. For example, 0x0 hints on a plain ImageView
     * that has not been laid out give 128x128.
     */
    final void onSizeKnown(
            ImageView view, 
            long albumId,
            Uri albumArtUri,
            int widthHint,
            int heightHint)
    {
        if(widthHint <= 0){
            widthHint = view.getWidth();
        }
        if(heightHint <= 0){
            heightHint = view.getHeight();
        }
        
        if ((widthHint > 0) && (heightHint > 0))
        {
            loadAsync(
                    view, 
                    albumId,
                    albumArtUri,
                    widthHint, 
                    heightHint); 
        }
        else
        {
            if (view instanceof ImageViewEx) 
            {
                ((ImageViewEx)view).setOnSizeChangedListener(
                        new LayoutSizeListener(       
                                this,                                            
                                albumId,
                                albumArtUri));
            }
            else
            {
                loadAsync(
                        view, 
                        albumId, 
                        albumArtUri, 
                        128, 
                        128);
            }
        }        
    }
    
    /**
     * If the view's tag already names this album, nothing is reloaded and only the placeholder
     * callback runs again. Otherwise any pending timer is stopped, the tag is reused or created,
     * and the image is cleared. An album id of zero or less, or a null URI, shows only the
     * placeholder. With getPlaceholder set, the load is postponed through a timer. Without it, the
     * load goes straight to onSizeKnown.
     */
    public final void load(
            ImageView view, 
            long albumId,
            Uri albumArtUri,
            int widthHint,
            int heightHint,
            boolean getPlaceholder) 
    {
        // Attach view <=> LoadState        
        LoadState state = (LoadState) view.getTag();
        
        if ((state != null) && (state.albumId == albumId)) 
        {
        	// same albumId already attached
        	showPlaceholder(view);
        }
        else
        {
            if (state != null) {
            	state.cancelTimer();
            }
            
            if (state == null) {
            	state = new LoadState();
            }
            
            state.albumId = albumId;
            // The new album id is written before any load starts, so a task still running for the
            // previous album sees the mismatch in onPostExecute and drops its result.
            view.setTag(state);
            // Cleared so a reused view does not show the previous album's art while the new one
            // loads.
            view.setImageDrawable(null);

            if  ((albumId <= 0) || (albumArtUri == null))
            {
                showPlaceholder(view);
            }
            else
            {
                if (getPlaceholder)
                {
                    // Stored on the state rather than in the timer; the timer reads state.callback
                    // when it fires, so a reused timer runs this latest request.
                    state.callback = 
                        new LoadRequest(
                                this, 
                                view, 
                                albumId, 
                                albumArtUri, 
                                widthHint, 
                                heightHint);
                    
                    // A cached album waits a shorter delay (250) than one that needs decoding
                    // (500).
                    int delay = isCached(albumId) ? 250 : 500;
                    
                    state.cancelTimer();
                    
                    // The existing timer is kept when its delay matches the one needed; otherwise
                    // a new timer with the new delay replaces it.
                    if (state.timer == null || state.timer.delay != delay) 
                    {
                    	state.timer = new PlaceholderTimer(
                                state,
                                delay);
                    }
                    
                    state.timer.startImmediately();
                }
                else
                {
                    onSizeKnown(
                            view, 
                            albumId, 
                            albumArtUri, 
                            widthHint, 
                            heightHint);
                }
            }
        }
    }
    
    /**
     * A null or recycled bitmap clears the image instead of drawing it. The placeholder callback
     * runs in both cases.
     */
    final void showBitmap(
            ImageView view, 
            Bitmap bitmap,
            long albumId)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            view.setImageBitmap(bitmap);
        }
        else
        {
            view.setImageBitmap(null);
        }
        
        showPlaceholder(view);
    }
    
    /**
     * A cache hit is shown immediately on the calling thread. On a miss, BitmapLoadTask decodes
     * off the UI thread and shows its result only if the view still names this album. The inline
     * branch decodes on the calling thread instead.
     */
    final void loadAsync(
            ImageView view,
            long albumId,
            Uri albumArtUri,
            int width,
            int height) 
    {
        Bitmap bitmap = null;
        
        synchronized (cache) 
        {
            bitmap = cache.get(albumId);
        }
        
        if (bitmap != null)
        {
            showBitmap(
            		view, 
            		bitmap, 
            		albumId);
        }
        else
        {
            if (asyncLoading)
            {
                new BitmapLoadTask(
                        context, 
                        view, 
                        albumId, 
                        albumArtUri, 
                        width, 
                        height, 
                        cache, 
                        this,
                        preferArgb)
                .execute((Object[]) null);
            }
            else
            {                
                bitmap = 
                    AlbumArtUtils
                        .decodeBitmap(
                                context,
                                albumArtUri,
                                width,
                                height,
                                this.preferArgb);
                
                // Only a successful decode is cached. A failed one still goes to showBitmap, so
                // the view is cleared and its placeholder runs.
                if (bitmap != null) 
                {
                    synchronized (cache) 
                    {
                        cache.put(
                                albumId, 
                                bitmap);
                    }
                }
                
                showBitmap(
                    view, 
                    bitmap, 
                    albumId);
            }
        }
    }
}
