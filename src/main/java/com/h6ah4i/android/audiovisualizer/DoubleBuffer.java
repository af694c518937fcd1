package com.h6ah4i.android.audiovisualizer;

final class DoubleBuffer {

    /**
     * Before any submit, getBuffer returns null, because bufferOne is still unset while
     * BUFFER_SWAP is clear.
     */
    DoubleBuffer() {
        phase = 0;
        flags = 0;
    }

    /**
     * Copies {@code copyFrom} into {@code copyTo}, reusing {@code copyTo} when
     * both arrays have the same length.
     * 
     * @param copyTo array to reuse, may be null
     * @param copyFrom source data, may be null
     * @return the copied data, or null if {@code copyFrom} is null
     */
    private static byte[] copyBytes(byte[] copyTo, byte[] copyFrom) {
        if (copyFrom == null) {
            return null;
        } else if (copyTo != null && copyTo.length == copyFrom.length) {
            System.arraycopy(copyFrom, 0, copyTo, 0, copyFrom.length);
            return copyTo;
        } else {
            return copyFrom.clone();
        }
    }

    private byte[] bufferOne;
    private byte[] bufferTwo;
    // bit selecting which buffer is currently readable
    private static final int BUFFER_SWAP = 1;
    private static final int DATA_READY = 2;
    private static final int REPEAT = 4;
    private int flags;
    private float phase;

    public final void submit(byte[] data, boolean repeat) {
        // Write into the buffer getBuffer is not returning, then flip BUFFER_SWAP so readers
        // switch to the new data.
        if ((flags & BUFFER_SWAP) == 0) {
            bufferTwo = copyBytes(bufferTwo, data);
        } else {
            bufferOne = copyBytes(bufferOne, data);
        }
        flags ^= BUFFER_SWAP;
        flags |= DATA_READY;
        if (repeat) {
            flags |= REPEAT;
        } else {
            flags &= ~REPEAT;
        }
        // A phase of 1.0 makes the next repeating advance fire at once.
        phase = 1.0f;
    }

    public final boolean advance(float speed) {
        // Without REPEAT this returns true once per submit. With REPEAT it fires each time phase
        // reaches 1. For example, speed 0.25 fires on the first call after submit and then on
        // every fourth call.
        if ((flags & REPEAT) == 0) {
            final boolean ready = (flags & DATA_READY) != 0;
            flags &= ~DATA_READY;

            return ready;
        } else {
            phase += speed;
            if (phase >= 1.0f) {
                phase -= 1.0f;
                return true;
            }
            return false;
        }
    }

    public final byte[] getBuffer() {
        return (flags & BUFFER_SWAP) == 0 ? bufferOne : bufferTwo;
    }
}
