package com.h6ah4i.android.audiovisualizer;

/**
 * Holds front and back DoubleBuffers with read, write and count indices, all zero at start.
 */
final class BufferHolder {

    BufferHolder() {
        front = new DoubleBuffer();
        back = new DoubleBuffer();
        readIndex = 0;
        writeIndex = 0;
        count = 0;
    }

    public DoubleBuffer front;
    public DoubleBuffer back;

    public int readIndex;
    public int writeIndex;
    public int count;
}
