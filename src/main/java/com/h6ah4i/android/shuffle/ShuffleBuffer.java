/*
 * Keeps a reusable short array of indices and a signed position counter, and shuffles the array
 * one slot at a time. insertBefore swaps the element at the wrapped position with a random one at
 * or after it. insertAfter swaps it with a random one at or before it. Both draw from the shared
 * RandomGenerator. wrapIndex turns the signed position into an array index: positive positions
 * count from the front, negative ones from the back. setSize grows the array in 512-element blocks
 * and refills it with the order 0, 1, 2, … whenever the size changes.
 */
package com.h6ah4i.android.shuffle;

public final class ShuffleBuffer {

    public static final int NO_VALUE = -1;

    private static final int BLOCK_SIZE = 512;

    private static final int MODE_NONE = 0;

    private static final int MODE_NEXT = 1;

    private static final int MODE_PREVIOUS = 2;

    private static final int MAX_POSITION = 32751;

    private static final int MIN_POSITION = -MAX_POSITION;

    /**
     * Source for every swap partner. insertBefore and insertAfter use nextBounded when
     * updatePrecision is true and nextBoundedMixed when it is false.
     */
    public RandomGenerator random;

    public int size;

    public short[] array;

    public int current;

    /**
     * Signed walk counter. 0 means nothing has been read yet, k > 0 is the k-th slot from the
     * front, and -k is the k-th slot from the back.
     */
    public int position;

    public int direction = MODE_NONE;

    /**
     * Forces reset to refill the array even when position is already 0. setSize sets it after a
     * size change.
     */
    private boolean dirty = true;

    /**
     * Examples with size 5: position 0 gives 0, 3 gives 2, 6 wraps to 0, -1 gives 4, -2 gives 3
     * and -6 gives 4. Size 0 always yields 0.
     */
    public static int wrapIndex(int position, int size) {
        if (position == 0 || size == 0)
            return 0;

        if (position < 0)
            return size - 1 - (-(position + 1) % size);
        else
            return (position - 1) % size;
    }

    /**
     * Refills the whole capacity, array.length entries rather than size, and only when the walk
     * has moved or the flag is set. The entries past size still hold their own index afterwards.
     */
    private void reset() {
        boolean doClear = position != 0 || dirty;
        this.position = 0;
        this.direction = MODE_NONE;

        if (array != null && doClear) {
            for (int i = 0; i < array.length; i++) {
                array[i] = (short) i;
            }
        }

        this.dirty = false;
    }

    private static final void swap(short[] array, int indexA, int indexB) {
        short tmp = array[indexA];
        array[indexA] = array[indexB];
        array[indexB] = tmp;
    }

    public ShuffleBuffer(RandomGenerator random) {
        this.random = random;
    }

    /**
     * Example: newSize 700 allocates (700 + 511) / 512 * 512 = 1024 slots. A smaller size reuses
     * the existing array, so capacity never shrinks. Setting the same size is a no-op and leaves
     * the current order in place.
     */
    public final void setSize(int newSize) {
        if (size != newSize) {

            if (array == null) {
                array = new short[(((newSize + BLOCK_SIZE - 1) / BLOCK_SIZE) * BLOCK_SIZE)];
                size = newSize;
            } else if (array.length < newSize) {
                array = new short[(((newSize + BLOCK_SIZE - 1) / BLOCK_SIZE) * BLOCK_SIZE)];
                size = newSize;
            } else {
                size = newSize;
            }

            dirty = true;

            reset();
        }
    }

    private static final int roundUpToBlock(int size) {
        return (((size + BLOCK_SIZE - 1) / BLOCK_SIZE) * BLOCK_SIZE);
    }

    /**
     * Forward Fisher–Yates step. With size 5 and position 2, pos is 1 and max is 4, so the element
     * at index 1 swaps with one at index 1 to 4, or with itself. Requires setSize to have run
     * first so that array is allocated.
     */
    public final void insertBefore(boolean updatePrecision) {
        int size = this.size;

        short[] arr = this.array;
        int pos = wrapIndex(position, size);
        int max = size - pos;
        int newPos = updatePrecision ? random.nextBounded(max) : random.nextBoundedMixed(max);

        swap(arr, pos, pos + newPos);
    }

    /**
     * Backward Fisher–Yates step. With position 2, pos is 1 and max is 2, so index 1 swaps with
     * index 0 or stays put.
     */
    public final void insertAfter(boolean updatePrecision) {
        int size = this.size;

        short[] arr = this.array;
        int pos = wrapIndex(position, size);
        int max = pos + 1;
        int newPos = updatePrecision ? random.nextBounded(max) : random.nextBoundedMixed(max);

        swap(arr, pos, newPos);
    }

    private void clearState() {
        boolean doClear = position != 0 || dirty;
        this.position = 0;
        this.direction = MODE_NONE;

        if (array != null && doClear) {
            for (int i = 0; i < array.length; i++) {
                array[i] = (short) i;
            }
        }

        this.dirty = false;
    }

    private void burnRandom() {
        int r = random.nextBounded(5) + 1;
        while (--r > 0) {
            random.nextBounded(0);
        }
    }

    private int getSize() {
        return size;
    }

    private int getCurrent() {
        return current;
    }



    private int previousValue() {
        if (size == 0)
            return 0;

        if (position == MIN_POSITION)
            return current;

        if (direction == MODE_NEXT) {
            // swap the last element
            random.nextBounded(0);
        }
        direction = MODE_PREVIOUS;

        if (position == 1) {
            // swap the first element
            insertBefore(false);
            position = 0;
        }

        int newPosition = position - 1;
        int last_index = size - 1;
        int index = wrapIndex(newPosition, size);

        if (newPosition >= 0) {
            if (index != last_index)
                current = array[index];

            // insert back
            insertBefore(false);

            // seek
            if (index == last_index)
                current = array[index];

            position = newPosition;
        } else {
            position = newPosition;

            insertAfter(false);
            current = array[index];
        }

        return current;
    }

    /**
     * Stops at MAX_POSITION and repeats current. When reversing from a previous walk, it first
     * spends one nextBoundedMixed draw. Position -1 jumps to 0, so a walk coming back from the
     * tail continues at the front.
     */
    private int nextValue() {
        if (size == 0)
            return 0;

        if (position == MAX_POSITION)
            return current;

        if (direction == MODE_PREVIOUS) {
            // swap the first element
            random.nextBoundedMixed(0);
        }
        direction = MODE_NEXT;

        if (position == -1) {
            // swap the last element
            insertAfter(true);
            position = 0;
        }

        int newPosition = position + 1;
        int index = wrapIndex(newPosition, size);

        if (newPosition > 0) {
            position = newPosition;

            // shuffle the next element
            insertBefore(true);

            // seek
            current = array[index];
        } else {
            if (index != 0)
                current = array[index];

            // insert back
            insertAfter(true);

            // seek
            if (index == 0)
                current = array[index];

            position = newPosition;
        }

        return current;

    }

    private boolean isAtEnd() {
        int index = wrapIndex(position, size);
        return position != 0 && index == size - 1;
    }

    private boolean isAtStart() {
        int index = wrapIndex(position, size);
        return position == 0 || index == 0;
    }

    private String toDebugString() {
        StringBuilder sb = new StringBuilder();
        sb.append(current).append(", ").append(position).append(", [");
        for (int i = 0; i < size; ++i) {
            if (i > 0)
                sb.append(' ');
            sb.append(array[i]);
        }
        sb.append("]");

        return sb.toString();
    }
}
