/*
 * Binder that holds its object only through a weak reference, so get returns null once that object
 * has been garbage collected.
 */
package com.h6ah4i.android.utils;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class WeakBinder extends Binder {
    final private WeakReference reference;

    public WeakBinder(Object object) {
        this.reference = new WeakReference(object);
    }

    public final Object get() {
        return this.reference.get();
    }
}
