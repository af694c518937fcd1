/*
 * Object pool of 40 slots whose createItem fills each slot with a fresh OrbParticle for the orb
 * visualizer.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.core.ObjectPool;
import com.h6ah4i.android.audiovisualizer.core.PoolItem;

final class ParticlePool extends ObjectPool {
    public ParticlePool() {
        super(40);
    }

    private static OrbParticle newParticle() {
        return new OrbParticle();
    }

    @Override
    public final PoolItem createItem() {
        return new OrbParticle();
    }
}
