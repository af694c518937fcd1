/*
 * An ObjectPool sized by the caller whose createItem supplies new Particle instances.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.core.ObjectPool;
import com.h6ah4i.android.audiovisualizer.core.PoolItem;

final class SegmentPool extends ObjectPool
{
    public SegmentPool(int capacity)
    {
        super(capacity);
    }

    private static Particle newParticle()
    {
        return new Particle();
    }

    @Override
    public final PoolItem createItem()
    {
        return new Particle();
    }
}
