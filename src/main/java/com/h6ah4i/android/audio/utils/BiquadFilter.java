/*
 * Runs a native biquad filter behind BaseFilter's hooks. The constructor makes a native handle
 * when the library loaded, init configures it from FilterParams, and the apply methods filter U8,
 * S16 or F32 input into float output. Each hook checks the handle first, so with no handle the
 * apply methods leave the output untouched and init returns false. disable deletes the handle and
 * zeroes it before calling BaseFilter, so later calls do nothing.
 */
package com.h6ah4i.android.audio.utils;

import android.util.Log;

public class BiquadFilter extends BaseFilter {

    private static final String TAG = BiquadFilter.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Set once at class load; a failure is only logged and leaves every native call disabled.
     */
    private static final boolean available;
    static {
        boolean libAvailable = false;
        try {
            System.loadLibrary("BiquadFilter");
            libAvailable = true;
        } catch( UnsatisfiedLinkError e) {
            Log.w(TAG, "Failed to load native library");

        } catch( Exception e) {
            Log.w(TAG, "Failed to load native library");
        }
        available = libAvailable;
    }

    private long nativeHandle;

    private static native long createNativeImplHandle();
    private static native void deleteNativeImplHandle(long handle);
    private static native void resetImplNative(long handle);
    private static native boolean initImplNative(
            long handle,
            int type, double samplingRate, double freq, double q, double gain);

    private static native void applyImplNativeU8(long handle,
            byte[] input, int inputOffset, float[] output, int outputOffset, int sampleCount);
    private static native void applyImplNativeS16(long handle,
            short[] input, int inputOffset, float[] output, int outputOffset, int sampleCount);
    private static native void applyImplNativeF32(long handle,
            float[] input, int inputOffset, float[] output, int outputOffset, int sampleCount);

    /**
     * Any error in handle creation leaves nativeHandle at 0, the value every other method treats
     * as no filter.
     */
    public BiquadFilter() {
        if (available) {
            try {
                nativeHandle = BiquadFilter.createNativeImplHandle();
            } catch (Throwable t) {
            }
        }
    }

    @Override
    protected final void applyU8(byte[] input, int inputOffset, float[] output, int outputOffset, int sampleCount) {
        if (nativeHandle != 0) {
            BiquadFilter.applyImplNativeU8(nativeHandle, input, inputOffset, output, outputOffset, sampleCount);
        }
    }

    @Override
    protected final void applyF32(float[] input, int inputOffset, float[] output, int outputOffset, int sampleCount) {
        if (nativeHandle != 0) {
            BiquadFilter.applyImplNativeF32(nativeHandle, input, inputOffset, output, outputOffset, sampleCount);
        }
    }

    @Override
    protected final void applyS16(short[] input, int inputOffset, float[] output, int outputOffset, int sampleCount) {
        if (nativeHandle != 0) {
            BiquadFilter.applyImplNativeS16(nativeHandle, input, inputOffset, output, outputOffset, sampleCount);
        }
    }

    @Override
    protected final boolean init(FilterParams p) {
        if (nativeHandle != 0) {
            return BiquadFilter.initImplNative(nativeHandle, p.type - 1,
                    p.frequency, p.bandwidth, p.q, p.gain);
        } else {
            return false;
        }
    }

    @Override
    protected final void disable() {
        // Zeroing the handle after deletion keeps the other hooks from using a freed handle.
        if (available) {
            if (nativeHandle != 0) {
                BiquadFilter.deleteNativeImplHandle(nativeHandle);
                nativeHandle = 0;
            }
        }
        super.disable();
    }

    @Override
    protected final void resetState() {
        if (nativeHandle != 0) {
            BiquadFilter.resetImplNative(nativeHandle);
        }
    }
}
