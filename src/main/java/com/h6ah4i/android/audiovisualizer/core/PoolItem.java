/*
 * Base type for ObjectPool items: isAvailable picks the deque an item is filed in, and reset runs
 * during recycle.
 */
package com.h6ah4i.android.audiovisualizer.core;

public abstract class PoolItem {
    public abstract boolean isAvailable();

    public abstract void reset();
}
