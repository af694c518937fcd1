/*
 * Runs native beat detection over the data bytes of each frame and exposes results for three
 * bands. The constructor creates a handle when the library has loaded, and the instance is ready
 * only if that handle is nonzero. process has native code fill the integer state array and then
 * derives the boolean beat array from it. reset clears both the native and the Java state, and
 * destroy frees the handle. The getters return the live arrays, which later process and reset
 * calls overwrite.
 */
package com.h6ah4i.android.audio.utils;

import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.util.Arrays;

public class NewBeatDetector implements BeatDetector2, Action {
    private static final String TAG = NewBeatDetector.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final boolean NATIVE_LOADED;

    private boolean ready;
    private boolean detected;
    private long nativeHandle;
    private boolean[] beats;
    private int[] beatStates;

    public static final int BAND_COUNT = 3;

    static {
        // Both UnsatisfiedLinkError and Exception are caught and logged, so class loading does not
        // fail when the library is absent; NATIVE_LOADED then stays false.
        boolean loaded = false;
        try {
            System.loadLibrary("NewBeatDetector");
            loaded = true;
        } catch (UnsatisfiedLinkError ex) {
            Log.w(TAG, "Failed to load native library");
        } catch (Exception ex) {
            Log.w(TAG, "Failed to load native library");
        }
        NATIVE_LOADED = loaded;
    }

    public NewBeatDetector() {
        beats = new boolean[BAND_COUNT];
        beatStates = new int[BAND_COUNT];

        boolean initialized = false;
        if (NATIVE_LOADED) {
            try {
                // A thrown Throwable or a zero handle leaves ready false, and every later process
                // call then returns false.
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
            ready = false;
        }
    }

    @Override
    public final boolean process(AudioFrame frame) {
        if (ready) {
            if (frame.hasData) {
                updateImplNative(nativeHandle, frame.data, frame.samplingRate, beatStates);
                // Only a state equal to 1 counts as a beat; for example, states {1, 0, 2} give
                // beats {true, false, false}.
                for (int i = 0; i < BAND_COUNT; i++) {
                    beats[i] = beatStates[i] == 1;
                }
                detected = true;
            } else {
                // A frame without data clears detected but leaves the previous beat arrays in
                // place.
                detected = false;
            }
            return detected;
        }

        return false;
    }

    @Override
    public final void reset() {
        // Native reset is skipped after destroy or a failed setup, but the Java arrays are still
        // cleared.
        if (ready) {
            resetImplNative(nativeHandle);
        }
        Arrays.fill(beats, false);
        Arrays.fill(beatStates, 0);
        detected = false;
    }

    @Override
    public final boolean isActive() {
        return detected;
    }

    private static native long createNativeImplHandle();

    private static native void deleteNativeImplHandle(long handle);

    private static native void updateImplNative(long handle, byte[] fftBuffer, int n, int[] bandStatesOut);

    private static native void resetImplNative(long handle);

    @Override
    public final boolean[] getBeats() {
        return beats;
    }

    @Override
    public final int[] getBeatStates() {
        return beatStates;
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
