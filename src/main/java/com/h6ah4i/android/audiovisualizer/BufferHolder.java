package com.h6ah4i.android.audiovisualizer;

/**
 * Holds front and back DoubleBuffers with the capture rate, sampling rate and audio time, all
 * zero at start.
 */
final class BufferHolder {

    BufferHolder() {
        front = new DoubleBuffer();
        back = new DoubleBuffer();
        captureRate = 0;
        samplingRate = 0;
        audioTimeMs = 0;
    }

    public DoubleBuffer front;
    public DoubleBuffer back;

    public int captureRate;
    public int samplingRate;
    public int audioTimeMs;
}
