/*
 * Tracks 256 slots as a bitmap packed into 32-bit ints, where a set bit means the slot is in use.
 * Allocation scans the words in order and claims the lowest clear bit, so indices are handed out
 * lowest first. Freeing clears the bit again so that index can be reused.
 */
package com.h6ah4i.android.music_visualizer.core;

final class SlotAllocator {
    final int size;
    final int[] bits;

    public SlotAllocator() {
        this.size = 0x100;
        // (256 + 31) / 32 rounds up to 8 words, one bit per slot.
        this.bits = new int[(this.size + 31) / 32];
    }

    // Marks the lowest free slot as used and returns its index, or -1 when every slot is taken.
    private int allocate() {
        int index;
        for (int i = 0; i < this.bits.length; i++) {
            // Inverting the word turns free slots into ones, and lowestOneBit isolates the first
            // of them; for example, word 0b0111 gives 0b1000, so bit 3 and index i * 32 + 3.
            final int lowestClearBit = Integer.lowestOneBit(~this.bits[i]);
            int bit;
            // A word of all ones inverts to zero, so lowestOneBit returns 0 and the scan moves on
            // to the next word.
            if (lowestClearBit == 0) {
                bit = -1;
            } else {
                bit = Integer.numberOfTrailingZeros(lowestClearBit);
            }
            if (bit >= 0) {
                final int[] bits = this.bits;
                bits[i] = 1 << bit | bits[i];
                index = i * 32 + bit;
                return index;
            }
        }
        index = -1;
        return index;
    }

    private void free(final int index) {
        // Out-of-range indices, including the -1 that allocate returns when full, are ignored
        // rather than touching the array.
        if (index >= 0 && index < this.size) {
            this.bits[index / 32] &= ~(1 << index % 32);
        }
    }

    private static int lowestClearBit(final int val) {
        final int lowestClearBit = Integer.lowestOneBit(~val);
        int bit;
        if (lowestClearBit == 0) {
            bit = -1;
        } else {
            bit = Integer.numberOfTrailingZeros(lowestClearBit);
        }
        return bit;
    }
}
