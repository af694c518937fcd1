/*
 * Contract for objects that write their state into a StateBundle.
 */
package com.h6ah4i.android.store;

public interface Persistable {
    public abstract void save(StateBundle store);
}
