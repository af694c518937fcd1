/*
 * Maps one object to another; CollectionUtils.mapInto adds each result to its target collection.
 */
package com.h6ah4i.android.utils;

public interface Transformer {
    public Object transform(Object object);
}
