/*
 * Keeps a ring of float frames, 1024 samples each, and fills them from byte buffers through one of
 * two paths chosen at construction. The native path hands the bytes and two ring slots to native
 * code, which is set up with the frame size, low-pass flag, sampling rate, cutoff and q. The Java
 * path runs the bytes through a BiquadFilter configured as a low-pass and writes them into one
 * slot. process and reset dispatch on useNative, the active path advances writeIndex, and getFrame
 * uses writeIndex to pick slots. destroy releases both the filter and the native handle.
 */
package com.h6ah4i.android.audio.utils;

import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.util.Arrays;

public class WaveformInterpolator implements Action {
    private static final String TAG = WaveformInterpolator.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final boolean NATIVE_LOADED;

    public boolean nativeReady;
    public long nativeHandle;

    public final int frameSize;
    public final int historySize;
    public final float[][] ringBuffer;
    public boolean useNative;
    public BaseFilter filter;
    public int writeIndex;

    static {
        boolean loaded = false;
        try {
            System.loadLibrary("WaveformInterpolator");
            loaded = true;
        } catch (UnsatisfiedLinkError ex) {
            Log.w(TAG, "Failed to load native library");
        } catch (Exception ex) {
            Log.w(TAG, "Failed to load native library");
        }
        NATIVE_LOADED = loaded;
    }

    public WaveformInterpolator(int historySize, boolean useNative, boolean lpfEnabled, double samplingRateHz, double cutoffFreq) {
        // At least three slots are required; smaller sizes throw before any buffer or native state
        // is created.
        if (historySize < 3)
            throw new IllegalArgumentException();

        this.frameSize = 1024;
        this.historySize = historySize;

        // Every slot is allocated up front as historySize rows of frameSize floats, all starting
        // at zero.
        ringBuffer = new float[this.historySize][frameSize];
        writeIndex = 0;

        this.useNative = useNative;

        if (this.useNative) {
            initNative(lpfEnabled, samplingRateHz, cutoffFreq, 0.7071);
        } else {
            // lpfEnabled is used only on the native path; this path always builds a low-pass
            // BiquadFilter, with cutoffFreq used as the bandwidth.
            recreateFilter(samplingRateHz, cutoffFreq, 0.7071);
        }
    }

    private void initNative(boolean lpfEnabled, double samplingRateHz, double cutoffFreq, double q) {
        boolean ready = false;
        if (NATIVE_LOADED) {
            try {
                nativeHandle = createNativeImplHandle();
                ready = (nativeHandle != 0);
            } catch (Throwable ex) {
                // ignore
            }
        }
        // nativeReady is true only when a nonzero handle was created; otherwise processNative and
        // resetNative do nothing.
        nativeReady = ready;

        if (ready) {
            initImplNative(nativeHandle, frameSize, lpfEnabled, samplingRateHz, cutoffFreq, q, 1);
        }
    }

    private void recreateFilter(double samplingRateHz, double cutoffFreq, double q) {
        // Any existing filter is destroyed first, so its resources are released before it is
        // replaced.
        if (filter != null) {
            filter.destroy();
            filter = null;
        }

        filter = new BiquadFilter();
        // If configuration fails, the new filter is destroyed and the field is left null, which
        // turns processFilter and resetFilter into no-ops.
        if (!filter.configure(new FilterParams(FilterType.BIQUAD_BW_LPF, samplingRateHz, cutoffFreq, q))) {
            filter.destroy();
            filter = null;
        }
    }

    private void processNative(byte[] bytes, int length) {
        if (nativeReady) {
            // Each call moves writeIndex forward by two slots. With historySize 3 and writeIndex
            // 0, native code receives slots 0 and 1 and writeIndex becomes 2; the next call uses
            // slots 2 and 0 and leaves writeIndex at 1.
            int lastIndex = writeIndex;
            int currentIndex = (writeIndex + 1) % historySize;

            float[] buffer1 = ringBuffer[lastIndex];
            float[] buffer2 = ringBuffer[currentIndex];

            writeIndex = (currentIndex + 1) % historySize;

            updateImplNative(
                    nativeHandle,
                    bytes, 0,
                    buffer1, 0,
                    buffer2, 0,
                    length);
        }
    }

    private void resetNative() {
        if (nativeReady) {
            resetImplNative(nativeHandle);
            // The ring index and contents are cleared only when native setup succeeded, together
            // with the native state.
            writeIndex = 0;
            for (float[] frame : ringBuffer) {
                Arrays.fill(frame, 0.0f);
            }
        }
    }

    private void processFilter(byte[] bytes, int length) {
        if (filter != null) {
            // The slot writeIndex pointed at before this call receives the filtered frame. With
            // historySize 3 and writeIndex 0, writeIndex becomes 1 and readIndex is (1 + 3 - 1) %
            // 3 = 0.
            writeIndex = (writeIndex + 1) % historySize;
            int readIndex = (writeIndex + historySize - 1) % historySize;
            float[] buffer = ringBuffer[readIndex];
            // length samples go from the start of bytes into the start of the slot.
            filter.process(bytes, buffer, length);
        }
    }

    private void resetFilter() {
        if (filter != null) {
            // On this path only the filter state is reset; writeIndex and the ring contents keep
            // their values.
            filter.reset();
        }
    }

    private void process(byte[] bytes, int length) {
        if (useNative) {
            processNative(bytes, length);
        } else {
            processFilter(bytes, length);
        }
    }

    private void reset() {
        if (useNative) {
            resetNative();
        } else {
            resetFilter();
        }
    }

    private float[] getFrame(int index) {
        // The index counts from writeIndex. On the Java path, after slot 0 is written with
        // historySize 3, index 0 gives slot 1, the earliest-written position in the cycle, and
        // index 2 gives slot 0, the newest.
        return ringBuffer[(writeIndex + index) % historySize];
    }

    private int getFrameSize() {
        return frameSize;
    }

    private int getHistorySize() {
        return historySize;
    }

    private boolean isUseNative() {
        return useNative;
    }

    private static native long createNativeImplHandle();

    private static native void deleteNativeImplHandle(long handle);

    private static native void initImplNative(
            long handle,
            int frameSize,
            boolean lpfEnabled,
            double samplingRateHz,
            double cutoffFreq,
            double q,
            int filterType);

    private static native void resetImplNative(long handle);

    public static native void updateImplNative(
            long handle,
            byte[] bytes, int offset1,
            float[] buffer1, int offset2,
            float[] buffer2, int offset3,
            int length);

    @Override
    public final void destroy() {
        // The filter is released whichever path is active, and the native handle is freed only
        // when the library loaded and a handle exists.
        if (filter != null) {
            filter.destroy();
            filter = null;
        }

        if (NATIVE_LOADED) {
            if (nativeHandle != 0) {
                deleteNativeImplHandle(nativeHandle);
                nativeHandle = 0;
            }
            // Clearing nativeReady stops processNative and resetNative from using the freed
            // handle.
            nativeReady = false;
        }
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
