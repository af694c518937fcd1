/*
 * An ObjectPool fixed at capacity 5 that builds PooledTrail items; TrailRenderer's constructor
 * loops the same five times.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.core.ObjectPool;
import com.h6ah4i.android.audiovisualizer.core.PoolItem;

final class TrailPool extends ObjectPool
{
    public TrailPool()
    {
        super(5);
    }

    private static PooledTrail newTrail()
    {
        return new PooledTrail();
    }

    @Override
    public final PoolItem createItem()
    {
        return new PooledTrail();
    }
}
