package com.h6ah4i.android.music_visualizer.albumart;

import android.support.v4.m.i;

public final class ResultCache extends i<String, ImageResult>
{
    public static final int MAX_SIZE = 2;

    public ResultCache()
    {
        super(MAX_SIZE);
    }

    /**
     * Every result counts as 1, whatever its bitmap sizes.
     */
    @Override
    protected final int d(ImageResult result)
    {
        return 1;
    }

    /**
     * Disposing marks the result DISPOSED and drops its small, medium and large bitmaps.
     */
    @Override
    protected final void c(ImageResult result)
    {
        result.dispose();
    }
}
