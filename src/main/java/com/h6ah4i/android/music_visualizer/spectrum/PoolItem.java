/*
 * Base for pooled objects: reset refreshes state, and isAlive chooses between the active and idle
 * deques.
 */
package com.h6ah4i.android.music_visualizer.spectrum;

public abstract class PoolItem {
    public abstract void reset();

    public abstract boolean isAlive();

}
