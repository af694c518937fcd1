/*
 * Keeps PoolItem objects in two deques, active and idle. obtain takes the head of idle, or returns
 * null when idle is empty. release files an item by its isAlive state. cycle resets every active
 * item and moves those no longer alive back to idle.
 */
package com.h6ah4i.android.music_visualizer.spectrum;

import java.util.ArrayDeque;

public class ObjectPool {
    public final ArrayDeque active;
    private final ArrayDeque idle;
    private final int capacity;

    protected PoolItem create() {
        return null;
    }

    public ObjectPool(int capacity) {
        this.capacity = capacity;
        active = new ArrayDeque(capacity);
        idle = new ArrayDeque(capacity);
        for (int i = 0; i < capacity; i++) {
            idle.addLast(create());
        }
    }

    /**
     * The item is appended without any check, so an item already held in a deque would be queued
     * twice.
     */
    public final void release(PoolItem o) {
        if (o.isAlive()) {
            active.addLast(o);
        }
        else {
            idle.addLast(o);
        }
    }

    public final PoolItem obtain() {
        return (idle.isEmpty() ? null : (PoolItem) idle.pollFirst());
    }

    /**
     * Only items present at entry are visited, because stop is read before survivors are
     * re-appended; survivors keep their relative order.
     */
    public final void cycle() {
        final int stop = active.size();
        for (int i = 0; i < stop; i++) {
            PoolItem o = (PoolItem) active.pollFirst();
            o.reset();
            if (o.isAlive()) {
                active.addLast(o);
            }
            else {
                idle.addLast(o);
            }
        }
    }

}
