/*
 * Pool of reusable LaserBeam items: 32 is passed to the ObjectPool constructor, and createItem
 * supplies a fresh LaserBeam whenever the pool needs one.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.core.ObjectPool;
import com.h6ah4i.android.audiovisualizer.core.PoolItem;

final class LaserBeamPool extends ObjectPool {
    public LaserBeamPool() { super(32); }

    @Override
    public final PoolItem createItem() { return new LaserBeam(); }

    private static LaserBeam createLaserBeam() {
        return new LaserBeam();
    }
}
