package com.h6ah4i.android.utils;

/**
 * Single-method filter; accept returns true to keep the item.
 */
public interface Predicate {

    /**
     * returns whether provided item is accepted
     */
    public boolean accept(Object item);

}
