/*
 * A copy-on-write cache of ComponentStateSnapshot objects keyed by provider and widget id. Each
 * instance is built from the previous cache plus one operation: it either snapshots the given ids
 * from a WidgetStateStore or removes ids, or all of one provider's entries. The source map is
 * never changed, so holders of an older instance keep a consistent view. It can also be read as a
 * WidgetStateStore through getWidgetState, while updateWidget does nothing. The manager checks the
 * package-visible states map directly to decide when a rebuild is needed.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.content.ComponentName;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class WidgetStateCache implements WidgetStateStore {
    /**
     * Keys come from stateKey and values are ComponentStateSnapshot. The map is read by other
     * classes in this package.
     */
    ConcurrentMap states = new ConcurrentHashMap();
    public static final int MODE_PUT = 0;
    public static final int MODE_REMOVE = 1;
    private static final boolean DEBUG;
    private static final String TAG;

    static {
        DEBUG = false;
        TAG = WidgetStateCache.class.getSimpleName();
    }

    /**
     * With cache null the new map starts empty. MODE_PUT (0) adds snapshots only when component,
     * ids and store are all non-null, and otherwise leaves the copy unchanged. MODE_REMOVE (1)
     * with a null component also leaves the copy unchanged. Any other mode throws
     * IllegalArgumentException.
     */
    public WidgetStateCache(WidgetStateCache cache, WidgetStateStore store, ComponentName component, int[] widgetIds, int mode) {
        if (cache != null) {
            this.states.putAll(cache.states);
        }
        switch (mode) {
            case 0: {
                if (component != null && widgetIds != null && store != null) {
                    WidgetStateCache.putStates(this.states, component, widgetIds, store);
                    break;
                }
                break;
            }
            case 1: {
                if (component == null) break;
                if (widgetIds != null) {
                    WidgetStateCache.removeStates(this.states, component, widgetIds);
                    break;
                }
                // No ids given: drop every state of the component
                WidgetStateCache.removeComponentStates(this.states, component);
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
    }

    private static void removeComponentStates(ConcurrentMap states, ComponentName component) {
        // The trailing colon stops prefix matches across components. For example, with prefix
        // "p/.W:", a key "p/.W2:5" is kept while "p/.W:5" is removed.
        String prefix = component.flattenToString() + ":";
        Set keys = states.keySet();
        // The keys are copied into an array first, so removing entries does not disturb the loop.
        String[] keyArray = (String[]) keys.toArray(new String[keys.size()]);
        int i = 0;
        while (i < keyArray.length) {
            String key = keyArray[i];
            if (key != null && key.startsWith(prefix)) {
                WidgetStateCache.removeKey(states, key);
            }
            ++i;
        }
    }

    private static void removeState(ConcurrentMap states, ComponentName component, int widgetId) {
        String key = WidgetStateCache.stateKey(component, widgetId);
        WidgetStateCache.removeKey(states, key);
    }

    private static void putState(ConcurrentMap states, ComponentName component, int widgetId, WidgetStateStore store) {
        String key = WidgetStateCache.stateKey(component, widgetId);
        // A null state from the store would make the snapshot constructor throw
        // NullPointerException.
        WidgetState state = store.getWidgetState(component, widgetId);
        ComponentStateSnapshot snapshot = new ComponentStateSnapshot(state);
        states.put(key, snapshot);
    }

    private static void removeStates(ConcurrentMap states, ComponentName component, int[] widgetIds) {
        // Ids with no cached entry are skipped without error, because removing a missing key
        // changes nothing.
        int i = 0;
        while (true) {
            if (i >= widgetIds.length) {
                return;
            }
            int widgetId = widgetIds[i];
            String string = WidgetStateCache.stateKey(component, widgetId);
            WidgetStateCache.removeKey(states, string);
            ++i;
        }
    }

    /**
     * Each id is read from the store and stored as a snapshot. A duplicate id writes the same key
     * again, so the later snapshot replaces the earlier one.
     */
    private static void putStates(ConcurrentMap states, ComponentName component, int[] widgetIds, WidgetStateStore stateStore) {
        int i = 0;
        while (true) {
            if (i >= widgetIds.length) {
                return;
            }
            int widgetId = widgetIds[i];
            String key = WidgetStateCache.stateKey(component, widgetId);
            WidgetState state = stateStore.getWidgetState(component, widgetId);
            ComponentStateSnapshot snapshot = new ComponentStateSnapshot(state);
            states.put(key, snapshot);
            ++i;
        }
    }

    private static void removeKey(ConcurrentMap states, String string) {
        states.remove(string);
    }

    private boolean hasAllStates(ComponentName component, int[] widgetIds) {
        // Returns false for a null component or null ids. An empty array returns true because
        // nothing is missing.
        boolean res = false;
        if (component == null || widgetIds == null) return res;
        int i = 0;
        while (true) {
            if (i >= widgetIds.length) return true;
            int widgetId = widgetIds[i];
            String key = WidgetStateCache.stateKey(component, widgetId);
            if (!this.states.containsKey(key)) {
                return false;
            }
            ++i;
        }
    }

    // Key format: "<flattened component>:<widget id>"
    static String stateKey(ComponentName component, int widgetId) {
        // Example: widget id 42 of a component that flattens to "p/.W" gives "p/.W:42".
        String val = component.flattenToString() + ":" + widgetId;
        return val;
    }

    private boolean hasState(ComponentName component, int widgetId) {
        String key = WidgetStateCache.stateKey(component, widgetId);
        return this.states.containsKey(key);
    }

    @Override
    public final WidgetState getWidgetState(ComponentName component, int widgetId) {
        String key = WidgetStateCache.stateKey(component, widgetId);
        // Returns null when no snapshot exists for this id.
        ComponentStateSnapshot state = (ComponentStateSnapshot) this.states.get(key);
        return state;
    }

    @Override
    public final void updateWidget(ComponentName component, int widgetId) {
    }
}
