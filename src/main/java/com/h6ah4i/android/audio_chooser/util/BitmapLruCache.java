/*
 * LRU cache of bitmaps keyed by album id whose entry size depends on sizeMode. Mode 1 counts each
 * bitmap as 1, so maxSize is an entry count. Any other mode counts bytes.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.support.v4.util.LruCache;

import android.graphics.Bitmap;
import android.os.Build;

final class BitmapLruCache extends LruCache<Long, Bitmap> {
	
	private final int sizeMode;
	
	public BitmapLruCache(int sizeMode, int maxSize){
		super(maxSize);
		this.sizeMode = sizeMode;
	}
	
	@Override
	protected final int sizeOf(Long key, Bitmap value)
	{
		// Use sizeMode to fake the object size
		int size = 0;
		
		switch (sizeMode)
		{
		case 1:
			size = 1;
			break;
		default:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				size = value.getByteCount();
			} else {
				// getByteCount needs API 12, so older devices use row bytes times height. For
				// example, 100 rows of 400 bytes count as 40000.
				size = value.getRowBytes() * value.getHeight();
			}
			break;
		}
			
		return size;
	}

}
