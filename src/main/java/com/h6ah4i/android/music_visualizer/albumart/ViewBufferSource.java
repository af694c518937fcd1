/*
 * A BitmapMemoryCache subclass whose two constructors pass through either an explicit cache size
 * or a Context.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;

import com.h6ah4i.android.utils.BitmapMemoryCache;

public class ViewBufferSource extends BitmapMemoryCache {
    public ViewBufferSource(int cacheSize) {
        super(cacheSize);
    }

    public ViewBufferSource(Context context) {
        super(context);
    }
}
