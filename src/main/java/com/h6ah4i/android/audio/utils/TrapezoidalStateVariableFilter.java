/*
 * Implements the BaseFilter hooks by forwarding each one to a native filter handle created in the
 * constructor. init passes the FilterParams fields to native setup, and resetState and the three
 * apply variants forward the handle; each call does nothing while the handle is zero. The override
 * of disable frees the handle before clearing the base flag, so destroy and finalization release
 * native memory through the base class.
 */
package com.h6ah4i.android.audio.utils;

import android.util.Log;

public class TrapezoidalStateVariableFilter extends BaseFilter {
    private static final String TAG = TrapezoidalStateVariableFilter.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final boolean NATIVE_LOADED;

    private long nativeHandle;

    static {
        // Either failure is logged and leaves NATIVE_LOADED false, so the constructor never asks
        // for a handle and the filter can never be configured.
        boolean loaded = false;
        try {
            System.loadLibrary("TrapezoidalStateVariableFilter");
            loaded = true;
        } catch (UnsatisfiedLinkError ex) {
            Log.w(TAG, "Failed to load native library");
        } catch (Exception ex) {
            Log.w(TAG, "Failed to load native library");
        }
        NATIVE_LOADED = loaded;
    }

    public TrapezoidalStateVariableFilter() {
        if (NATIVE_LOADED) {
            // A failed creation is swallowed and leaves nativeHandle at zero, which makes init
            // return false and keeps the base class disabled.
            try {
                nativeHandle = createNativeImplHandle();
            } catch (Throwable ex) {
                // ignore
            }
        }
    }

    @Override
    protected final void applyU8(byte[] input, int inputOffset, float[] output, int outputOffset, int length) {
        // The zero check covers a handle that was never created or has already been freed by
        // disable.
        if (nativeHandle != 0) {
            applyImplNativeU8(nativeHandle, input, inputOffset, output, outputOffset, length);
        }
    }

    @Override
    protected final void applyF32(float[] input, int inputOffset, float[] output, int outputOffset, int length) {
        if (nativeHandle != 0) {
            applyImplNativeF32(nativeHandle, input, inputOffset, output, outputOffset, length);
        }
    }

    @Override
    protected final void applyS16(short[] input, int inputOffset, float[] output, int outputOffset, int length) {
        if (nativeHandle != 0) {
            applyImplNativeS16(nativeHandle, input, inputOffset, output, outputOffset, length);
        }
    }

    @Override
    protected final boolean init(FilterParams params) {
        if (nativeHandle != 0) {
            // The type is shifted down by one before it reaches native code, so type 1 arrives as
            // 0; the native result becomes the base class's enabled flag.
            return initImplNative(nativeHandle, params.type - 1, params.frequency, params.bandwidth, params.gain, params.q);
        }
        return false;
    }

    @Override
    public final void disable() {
        // Once the handle is freed and set to zero, init returns false, so a later configure
        // cannot re-enable this instance.
        if (NATIVE_LOADED) {
            if (nativeHandle != 0) {
                deleteNativeImplHandle(nativeHandle);
                nativeHandle = 0;
            }
        }
        // The base method runs last, so the enabled flag is cleared only after the native release.
        super.disable();
    }

    @Override
    protected final void resetState() {
        if (nativeHandle != 0) {
            resetImplNative(nativeHandle);
        }
    }

    private static native long createNativeImplHandle();

    private static native void deleteNativeImplHandle(long handle);

    private static native boolean initImplNative(
            long handle,
            int filterType,
            double freq,
            double bw,
            double gain,
            double q);

    private static native void resetImplNative(long handle);

    private static native void applyImplNativeU8(
            long handle,
            byte[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples);

    private static native void applyImplNativeF32(
            long handle,
            float[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples);

    private static native void applyImplNativeS16(
            long handle,
            short[] input, int inputOffset,
            float[] output, int outputOffset,
            int nsamples);
}
