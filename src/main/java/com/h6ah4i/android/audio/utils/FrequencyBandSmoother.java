/*
 * Feeds the data bytes of each frame to a native band smoother and keeps its three-band output in
 * two Java arrays. The constructor creates a native handle when the library has loaded, and the
 * instance is ready only when that handle is nonzero. process passes the frame data and sampling
 * rate to native code together with the result and work arrays. The getters return those arrays
 * directly, so callers see them change on later process and reset calls.
 */
package com.h6ah4i.android.audio.utils;

import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.util.Arrays;

public class FrequencyBandSmoother implements BandSmoother, Action {
    private static final String TAG = FrequencyBandSmoother.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final boolean NATIVE_LOADED;

    private boolean ready;
    private boolean updated;
    private long nativeHandle;
    private float[] smoothedBands;
    private float[] smoothingState;

    public static final int BAND_COUNT = 3;

    static {
        // Runs once per class load; a missing library is logged and leaves NATIVE_LOADED false, so
        // every instance stays not ready and process returns false.
        boolean loaded = false;
        try {
            System.loadLibrary("FrequencyBandSmoother");
            loaded = true;
        } catch (UnsatisfiedLinkError ex) {
            Log.w(TAG, "Failed to load native library");
        }
        NATIVE_LOADED = loaded;
    }

    public FrequencyBandSmoother() {
        smoothedBands = new float[BAND_COUNT];
        smoothingState = new float[BAND_COUNT];

        boolean initialized = false;
        if (NATIVE_LOADED) {
            // Any Throwable from handle creation is swallowed, which leaves ready false.
            try {
                nativeHandle = createNativeImplHandle();
                initialized = (nativeHandle != 0);
            } catch (Throwable ex) {
                // ignore
            }
        }
        ready = initialized;
    }

    @Override
    public final void destroy() {
        if (NATIVE_LOADED) {
            if (nativeHandle != 0) {
                deleteNativeImplHandle(nativeHandle);
                nativeHandle = 0;
            }
            // Clearing ready makes later process calls return false without touching the freed
            // handle.
            ready = false;
        }
    }

    @Override
    public final boolean process(AudioFrame frame) {
        if (ready) {
            if (frame.hasData) {
                updateImplNative(
                        nativeHandle,
                        frame.data, frame.samplingRate,
                        smoothedBands, smoothingState);

                updated = true;
            } else {
                // A frame without data clears the flag, so isActive reports false until a frame
                // with data arrives.
                updated = false;
            }
            return updated;
        }

        return false;
    }

    @Override
    public final void reset() {
        // Only the Java-side arrays and flag are cleared; the native handle keeps whatever state
        // it holds.
        updated = false;
        Arrays.fill(smoothedBands, 0.0f);
        Arrays.fill(smoothingState, 0.0f);
    }

    @Override
    public final boolean isActive() {
        return updated;
    }

    private static native long createNativeImplHandle();

    private static native void deleteNativeImplHandle(long handle);

    private static native void updateImplNative(
            long handle,
            byte[] fftBuffer, int n,
            float[] resultBuffer, float[] workBuffer);

    @Override
    public final float[] getSmoothedBands() {
        return smoothedBands;
    }

    @Override
    public final float[] getSmoothingState() {
        return smoothingState;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            destroy();
        } finally {
            super.finalize();
        }
    }
}
