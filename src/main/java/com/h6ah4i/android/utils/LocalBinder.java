/*
 * A Binder that keeps only a weak reference to its owner, so a client holding the binder does not
 * keep the owner reachable; getOwner returns null once the owner has been collected.
 */
package com.h6ah4i.android.utils;

import android.os.Binder;

import java.lang.ref.WeakReference;

public class LocalBinder extends Binder {
    private final static String TAG = "LocalServiceBinder";

    public final WeakReference /* Object */ ownerRef;

    public LocalBinder(Object owner) {
        ownerRef = new WeakReference(owner);
    }

    // @formatter:off
    private Object getOwner() {
        return ownerRef.get();
    }

    // @formatter:on
}
