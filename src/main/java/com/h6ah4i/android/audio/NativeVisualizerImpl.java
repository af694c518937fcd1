/*
 * Loads a native library when the class initialises and records the outcome in loaded. The static
 * entry points work on a long handle from createNativeImplHandle, which is released with
 * deleteNativeImplHandle.
 */
package com.h6ah4i.android.audio;

import android.util.Log;

public abstract class NativeVisualizerImpl {
    public static final boolean loaded;

    static {
        boolean success;
        try {
            System.loadLibrary("NativeVisualizerImpl");
            success = true;
        } catch (UnsatisfiedLinkError unused) {
            success = false;
            Log.w("NativeVisualizerImpl", "Failed to load native library");
        }
        loaded = success;
    }

    public static final void analyzeRecordData(long handle, short[] samples, int i, int i2, int i3, int i4, byte[] output) {
        // A zero handle means no native object, so the call does nothing.
        if (handle != 0) {
            analyzeRecordDataNative(handle, samples, i, i2, i3, i4, output);
        }
    }

    private static final native void analyzeRecordDataNative(long handle, short[] samples, int i, int i2, int i3, int i4, byte[] output);

    public static final native long createNativeImplHandle();

    public static final native void deleteNativeImplHandle(long handle);
}
