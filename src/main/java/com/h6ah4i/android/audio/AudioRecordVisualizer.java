/*
 * Records microphone audio, runs it through a native analyzer and passes waveform and FFT byte
 * arrays to a listener. The constructor creates a native handle only if the static initializer
 * loaded the library. Otherwise the instance starts in a state where setEnabled throws.
 * setCaptureListener and setSensitivity store settings, and setEnabled(true) starts an
 * AudioRecordWorkerThread that copies the rate, capture size and flags, then calls
 * analyzeRecordData for each read. setEnabled(false) or release stops that thread, and release
 * joins it before deleting the native handle.
 */
package com.h6ah4i.android.audio;

import android.util.Log;

public class AudioRecordVisualizer implements Visualizer2 {
    /**
     * The worker thread calls this for each read. A zero handle, left by a failed creation or by
     * release, skips analysis and leaves outputBuffer unchanged. The rate passed is 44100 Hz times
     * 1000, which is the worker's recording rate.
     */
    static void analyzeRecordData(long nativeHandle, short[] pcm,
                                  int captureSize, int sensitivity, byte[] outputBuffer) {
        if (nativeHandle != 0) {
            // sampling rate in milliHertz
            analyzeRecordDataNative(nativeHandle, pcm, 44100000,
                    captureSize, sensitivity, outputBuffer);
        }
    }

    private static native long createNativeImplHandle();

    private static native void deleteNativeImplHandle(long nativeHandle);

    private static native void analyzeRecordDataNative(long nativeHandle,
                                                       short[] pcm, int samplingRate, int dataSize, int sensitivity,
                                                       byte[] outputBuffer);

    /**
     * Field initializers run before this body, so mRate, mCaptureSize and mSensitivity already
     * hold their defaults here. Any Throwable from the native call, including a link error, is
     * absorbed and mNativeHandle stays 0.
     */
    public AudioRecordVisualizer() {
        boolean nativeAvailable;

        if (NATIVE_LIBRARY_LOADED) {
            try {
                mNativeHandle = createNativeImplHandle();
                nativeAvailable = (mNativeHandle != 0);
            } catch (Throwable t) {
                nativeAvailable = false;
            }
        } else {
            nativeAvailable = false;
        }

        mNativeAvailable = nativeAvailable;
        // STATE_BROKEN equals STATE_UNINITIALIZED, so after a failed native setup setEnabled
        // throws IllegalStateException, just as it does after release.
        mState = (nativeAvailable) ? STATE_READY : STATE_BROKEN;
    }

    private static final String TAG = AudioRecordVisualizer.class.getSimpleName();

    private static final int[] CAPTURE_SIZES = new int[]{
            256,
            1024
    };

    private static final int MIN_CAPTURE_SIZE = 256;
    private static final int MAX_CAPTURE_SIZE = 1024;

    private static final int MIN_RATE_MILLIHZ = 1000;
    private static final int MAX_RATE_MILLIHZ = 43066;

    private static final int STATE_UNINITIALIZED = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_ENABLED = 2;
    private static final int STATE_BROKEN = STATE_UNINITIALIZED;

    private static final boolean NATIVE_LIBRARY_LOADED;

    static {
        boolean loaded;
        // A missing library is logged and recorded rather than thrown, so construction still
        // succeeds, in the broken state.
        try {
            System.loadLibrary("AudioRecordVisualizer");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
            Log.w(TAG, "Failed to load native library");
        }

        NATIVE_LIBRARY_LOADED = loaded;
    }

    private boolean mNativeAvailable;
    private long mNativeHandle;
    private AudioRecordWorkerThread mWorkerThread;
    private int mState;
    private int mRate = MAX_RATE_MILLIHZ;
    private boolean mCaptureWaveform = false;
    private boolean mCaptureFft = false;
    /**
     * This is volatile because the worker reads it on every dispatch without this object's lock. A
     * new listener takes effect on the next dispatch, even while capture is running.
     */
    volatile VisualizerListener mListener;
    private int mSensitivity = 8;
    private boolean mEnabled = false;
    private int mCaptureSize = MAX_CAPTURE_SIZE;

        private void dispatchFft(byte[] data, int samplingRate) {
            VisualizerListener listener = mListener;
            if (listener != null) {
                listener.onFftCapture(this, data, samplingRate);
            }
        }

        private void dispatchWaveform(byte[] data, int samplingRate) {
            VisualizerListener listener = mListener;
            if (listener != null) {
                listener.onWaveformCapture(this, data, samplingRate);
            }
        }

    private void checkInitialized() {
        if (mState == STATE_UNINITIALIZED) {
            throw new IllegalStateException();
        }
    }

    private synchronized int getSensitivity() {
        return mSensitivity;
    }

    /**
     * The rate, capture size and flags are copied into the thread when it is constructed, so later
     * setCaptureListener changes to them apply only after a disable and re-enable. If construction
     * or start throws, the field goes back to null, so stopWorkerThread and a retry see no thread.
     */
    private void startWorkerThread() {
        try {
            int flags = 0;
            if (mCaptureWaveform) flags |= AudioRecordWorkerThread.FLAG_WAVEFORM;
            if (mCaptureFft) flags |= AudioRecordWorkerThread.FLAG_FFT;

            mWorkerThread = new AudioRecordWorkerThread(this, mNativeHandle,
                    mCaptureSize, mRate, flags);
            mWorkerThread.mSensitivity = mSensitivity;
            mWorkerThread.start();
        } catch (RuntimeException ex) {
            mWorkerThread = null;
            throw ex;
        }
    }

    /**
     * Interrupts the worker, which checks the flag after each read and analysis and leaves a sleep
     * with InterruptedException, then waits for it to close the AudioRecord. If the caller is
     * interrupted during join, the join is retried until it completes and the flag is restored
     * afterwards.
     */
    private void stopWorkerThread() {
        if (mWorkerThread != null) {
            mWorkerThread.interrupt();
            boolean interrupted = false;
            while (true) {
                try {
                    mWorkerThread.join();
                    break;
                } catch (InterruptedException e) {
                    Log.e(TAG, "stopWorkerThread()", e);
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            mWorkerThread = null;
        }
    }

    @Override
    public final int getAudioSessionId() {
        return 0;
    }

    @Override
    public final synchronized int setCaptureListener(VisualizerListener listener, int rate,
                                                     boolean capturePcm, boolean captureFft) {
        // Rates are in milliHertz. For example, 500 is below MIN_RATE_MILLIHZ, so it returns -4
        // and no setting changes.
        if (rate < MIN_RATE_MILLIHZ || rate > MAX_RATE_MILLIHZ) {
            return -4;
        }

        mListener = listener;
        mRate = rate;
        mCaptureWaveform = capturePcm;
        mCaptureFft = captureFft;
        return 0;
    }

    public final synchronized void setSensitivity(int sensitivity) {
        // Clamps to 0..16, so 20 becomes 16 and -3 becomes 0.
        sensitivity = Math.min(Math.max(0, sensitivity), 16);

        if (mSensitivity != sensitivity) {
            mSensitivity = sensitivity;

            // The worker reads its volatile copy on every analysis call, so a running capture
            // picks up the new value without a restart.
            if (mWorkerThread != null) {
                mWorkerThread.mSensitivity = mSensitivity;
            }
        }
    }

    @Override
    public final int getMeasurementRate() {
        return mRate;
    }

    @Override
    public final int getCaptureOffset(int field) {
        return 0;
    }

    @Override
    public final int[] getCaptureSizes() {
        return CAPTURE_SIZES;
    }

    @Override
    public final int getMaxRate() {
        return MAX_RATE_MILLIHZ;
    }

    @Override
    public final int getMinRate() {
        return MIN_RATE_MILLIHZ;
    }

    @Override
    public final int getType() {
        return TYPE_NATIVE;
    }

    @Override
    public int getCaptureSize() {
        return mCaptureSize;
    }

    @Override
    public synchronized boolean getEnabled() {
        return mEnabled;
    }

    @Override
    public synchronized void release() {
        // The worker must stop before the handle is deleted, because it passes mNativeHandle to
        // the native analyzer on every read.
        stopWorkerThread();

        if (mNativeAvailable && mNativeHandle != 0) {
            deleteNativeImplHandle(mNativeHandle);
            mNativeHandle = 0;
        }

        mState = STATE_UNINITIALIZED;
    }

    @Override
    public int setCaptureSize(int size) {
        return 0;
    }

    @Override
    public synchronized int setEnabled(boolean enabled) {
        // simple event flow: uninitialized -> ready -> playing -> ready ->
        // released (uninitialized)
        if (mState == STATE_UNINITIALIZED) {
            throw new IllegalStateException();
        }

        int result;

        // A call that matches the current state returns 0 and leaves the thread alone. If starting
        // or stopping throws, the exception is swallowed, the result stays -1, and mEnabled and
        // mState keep their old values.
        if (mEnabled != enabled) {
            result = -1;

            try {
                if (enabled) {
                    startWorkerThread();
                    mEnabled = true;
                    mState = STATE_ENABLED;
                } else {
                    stopWorkerThread();
                    mEnabled = false;
                    mState = STATE_READY;
                }

                result = 0;
            } catch (Exception ex) {
            }
        } else {
            result = 0;
        }

        return result;
    }

}
