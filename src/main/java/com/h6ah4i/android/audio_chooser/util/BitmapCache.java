/*
 * Wraps a byte-sized LRU cache of bitmaps keyed by album id. Recycled bitmaps are rejected on put
 * and evicted on get, and errors are logged rather than thrown. The callers shown lock on the
 * instance itself.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.graphics.Bitmap;
import android.util.Log;

public class BitmapCache {
	
	private static final String logTag = BitmapCache.class.getSimpleName();
	
	final BitmapLruCache cache;

	public BitmapCache(int maxSize) {
		// Size mode 0 makes BitmapLruCache measure entries in bytes, so maxSize is a byte budget.
		this.cache = new BitmapLruCache(0, maxSize);
	}

	public final void clear() 
	{
		try
		{
			cache.evictAll();
		}
		catch (Exception e) 
		{
			Log.e(logTag, "clear()", e);
		}		
	}

	public final void put(long albumId, Bitmap bitmap) {
		if( bitmap != null && !bitmap.isRecycled() ){
			this.cache.put(
					albumId, 
					bitmap);
		}
	}

	public final boolean contains(long albumId) 
	{
		// Goes through get, so a recycled entry is evicted here and reported as absent.
		return (get(albumId) != null);
	}
	
	public final Bitmap get(long albumId) 
	{
		Bitmap bitmap = null;

		try
		{
			bitmap = this.cache.get(albumId); 
			
			// A recycled entry is removed and reported as missing, so callers decode the album
			// again instead of drawing a dead bitmap.
			if (bitmap != null && bitmap.isRecycled()) 
			{
				this.cache.remove(albumId);
				bitmap = null;
			}
		}
		catch (RuntimeException e) 
		{
			Log.w(logTag, "get(", e);
			bitmap = null;
		}

		return bitmap;
	}
}
