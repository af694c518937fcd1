/*
 * Tag-keyed store of NamedPrototype objects with a static instance slot. The public final
 * findByTag and store hold the lock on the cache object while they call the overridable lookup and
 * insert hooks, so a subclass supplies the storage and gets serialized access. The base hooks do
 * nothing, and lookup returns null.
 */
package com.h6ah4i.android.audiovisualizer;

public abstract class TaggedCache {
    public static TaggedCache instance;

    private static void clearInstance() {
        instance = null;
    }

    private static void setInstance(TaggedCache instance) {
        TaggedCache.instance = instance;
    }

    private static TaggedCache getInstance() {
        return instance;
    }

    public void evict(String tag) {
    }

    public void insert(NamedPrototype proto) {
    }

    private void removeByTag(String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("tag cannot be null");
        }
        synchronized (this) {
            evict(tag);
        }
    }

    public final NamedPrototype findByTag(String tag) {
        // A null tag throws IllegalArgumentException before the lock is taken.
        if (tag == null) {
            throw new IllegalArgumentException("tag cannot be null");
        }
        synchronized (this) {
            return lookup(tag);
        }
    }

    public final void store(NamedPrototype proto) {
        synchronized (this) {
            insert(proto);
        }

    }

    public NamedPrototype lookup(String tag) {
        return null;
    }

}
