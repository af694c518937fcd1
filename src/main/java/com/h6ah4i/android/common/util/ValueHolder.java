package com.h6ah4i.android.common.util;

/**
 * A box for one value, for a callee that hands its result back through an argument.
 */
public final class ValueHolder<T> {
    public T value;
}
