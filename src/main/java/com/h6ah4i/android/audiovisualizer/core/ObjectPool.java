/*
 * Keeps pool items in two FIFO deques. acquire takes from the front of pendingItems. release files
 * an item into readyItems if it reports isAvailable, and into pendingItems otherwise. recycle
 * resets every item in readyItems and re-files it by the same test. The constructor pre-fills
 * pendingItems with capacity items from createItem.
 */
package com.h6ah4i.android.audiovisualizer.core;

import java.util.ArrayDeque;

public class ObjectPool {
    private final int capacity;
    private final ArrayDeque pendingItems;
    public final ArrayDeque readyItems;

    public ObjectPool(int capacity) {
        this.capacity = capacity;
        this.readyItems = new ArrayDeque(this.capacity);
        this.pendingItems = new ArrayDeque(this.capacity);

        for (int i = 0; i < this.capacity; i++) {
            // Called from the constructor, so subclass fields are not yet initialized. ArrayDeque
            // rejects null, so createItem must return non-null items whenever capacity is above 0.
            pendingItems.addLast(createItem());
        }
    }

    private ArrayDeque getReadyItems() {
        return readyItems;
    }

    private int readyCount() {
        int result = readyItems.size();

        return result;
    }

    private int pendingCount() {
        int result = pendingItems.size();

        return result;
    }

    public PoolItem createItem() {
        return null;
    }

    public final void release(PoolItem item) {
        if (item.isAvailable() == true)
            readyItems.addLast(item);
        else
            pendingItems.addLast(item);
    }

    /**
     * Returns null when pendingItems is empty instead of creating a new item.
     */
    public final PoolItem acquire() {
        PoolItem result = null;

        if (!pendingItems.isEmpty()) {
            result = (PoolItem) pendingItems.pollFirst();
        }

        return result;
    }

    public final void recycle() {
        // The count is taken first so items re-added to readyItems during the loop are not reset a
        // second time in the same pass.
        int lockedItemCount = readyItems.size();

        for (int i = 0; i < lockedItemCount; i++) {
            PoolItem item;

            item = (PoolItem) readyItems.pollFirst();
            item.reset();

            if (item.isAvailable() == true)
                readyItems.addLast(item);
            else
                pendingItems.addLast(item);
        }
    }

}
