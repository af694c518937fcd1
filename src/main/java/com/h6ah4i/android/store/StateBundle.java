/*
 * String-keyed map of boxed ints used to save and restore state. The constructor copies the given
 * entries.
 */
package com.h6ah4i.android.store;

import java.util.HashMap;
import java.util.Map;

public final class StateBundle {
    public Map values = new HashMap();

    public StateBundle() {
    }

    public StateBundle(Map values) {
        this.values.putAll(values);
    }

    private int getInt(String key) {
        Integer value = (Integer) values.get(key);

        return value;
    }

    private void clear() {
        values.clear();
    }

    private Map getMap() {
        return values;
    }

    private boolean contains(String key) {
        return values.containsKey(key);
    }

    public final void putInt(String key, int value) {
        values.put(key, value);
    }

    /**
     * Returns the default only when the key is absent. A key present with a null value throws on
     * unboxing.
     */
    public final int getIntOrDefault(String key, int defaultValue) {
        if (values.containsKey(key)) {
            return (Integer) values.get(key);
        } else {
            return defaultValue;
        }
    }
}
