/*
 * Stores NamedPrototype objects by name: insert files each object under its name field, lookup
 * returns the object stored under a tag or null, and evict removes it. Map failures are logged and
 * swallowed, so callers see null from lookup rather than an exception.
 */
package com.h6ah4i.android.music_visualizer.media.cache;

import android.util.Log;

import com.h6ah4i.android.audiovisualizer.NamedPrototype;
import com.h6ah4i.android.audiovisualizer.TaggedCache;

import java.util.HashMap;

public class TagRendererCache extends TaggedCache {
    private static final String LOG_TAG = TagRendererCache.class.getSimpleName();
    private HashMap cache = new HashMap();

    @Override
    public final NamedPrototype lookup (String tag) {
        NamedPrototype result;

        try {
            result = (NamedPrototype) this.cache.get(tag);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onReceive(tag = " + tag + ", remove = false)", ex);
            result = null;
        }

        return result;
    }

    @Override
    public final void insert (NamedPrototype object) {
        // A second insert with the same name replaces the earlier entry, and a null object throws
        // here, outside the try.
        String key = object.name;

        try {
            this.cache.put(key, object);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onSend()", ex);
        }
    }

    @Override
    public final void evict (String tag) {
        try {
            this.cache.remove(tag);
        } catch (Exception ex) {
            Log.e(LOG_TAG, "onCancel(tag = " + tag + ")", ex);
        }
    }
}
