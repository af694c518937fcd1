/*
 * Produces a sequence of shuffled orders of 0..size-1. array holds the current order and
 * arrayPosition points into it. step rebuilds the whole array: it fills it with the identity
 * order, draws a seed from randomGen, and runs a seeded Fisher–Yates pass. The new order therefore
 * depends only on that seed and the pinned initial value. Forward steps seed with nextBounded and
 * backward steps with nextBoundedMixed. With XorShiftShufflerRandomGenerator, a backward step
 * rewinds the generator and rebuilds the preceding phase's order. save stores only the size, the
 * position, the phase counters and the generator state, and the store constructor rebuilds the
 * array from those.
 */
package com.h6ah4i.android.shuffle;

import com.h6ah4i.android.random.XorShiftRandomNumberGenerator;
import com.h6ah4i.android.store.Persistable;
import com.h6ah4i.android.store.StateBundle;

import java.util.Arrays;

public final class Shuffler implements Persistable {
    public static final int NONE = -1;

    public static final int MAX_SIZE = Short.MAX_VALUE;

    private static final int BLOCK_SIZE = 512;

    private static final int MODE_NONE = 0;

    private static final int MODE_NEXT = 1;

    private static final int MODE_PREVIOUS = 2;

    private static final int INT_MAX = 0x7fffffff;

    private static final int INT_MIN = 0x80000000;

    // for Store
    private static final String KEY_SIZE = "NewShuffler.Size";

    private static final String KEY_ARRAY_POSITION = "NewShuffler.ArrayPosition";

    private static final String KEY_INIT_STATE = "NewShuffler.InitState";

    private static final String KEY_INIT_STATE_POSITION = "NewShuffler.InitStatePosition";

    private static final String KEY_RANDOM_PHASE = "NewShuffler.RandomPhase";

    /**
     * Provides one seed per reshuffle. Its state decides which order each phase gets.
     */
    private RandomGenerator randomGen;

    /**
     * Reseeded from scratch by every shuffleWithSeed call, so it carries no state between
     * shuffles.
     */
    private XorShiftRandomNumberGenerator rng;

    public int size;

    public int arrayPosition;

    public short[] array;

    /**
     * Value pinned at initStatePosition while randomPhase is 0. NONE turns pinning off.
     */
    private int initState;

    private int initStatePosition;

    /**
     * Net count of forward minus backward reshuffles, clamped at the int limits by step. Phase 0
     * is the only phase that honours initState.
     */
    private int randomPhase;

    /**
     * Restores a saved shuffler. Out-of-range size is clamped to 0..MAX_SIZE, and an invalid
     * initState or initStatePosition drops the pinning. The array is then regenerated from the
     * saved generator state rather than loaded from the store.
     */
    public Shuffler(StateBundle store) {
        // load initial states
        int size = store.getIntOrDefault(KEY_SIZE, 0);
        int arrayPosition = store.getIntOrDefault(KEY_ARRAY_POSITION, 0);
        int initState = store.getIntOrDefault(KEY_INIT_STATE, -1);
        int randomPhase = store.getIntOrDefault(KEY_RANDOM_PHASE, 0);
        int initStatePosition = store.getIntOrDefault(KEY_INIT_STATE_POSITION, -1);

        // validate values
        size = Math.min(Math.max(size, 0), MAX_SIZE);
        arrayPosition = Math.min(Math.max(arrayPosition, 0), arrayPosition);

        if (!(size > initState && initState >= 0))
            initState = -1;

        if (!(size > initStatePosition && initStatePosition >= 0)) {
            initStatePosition = 0;
            initState = -1;
        }

        // create default random generator
        randomGen = new XorShiftShufflerRandomGenerator(store);

        // create the random number generator used for shuffling
        rng = new XorShiftRandomNumberGenerator();

        // reinitialize the instance
        setSize(size);
        // This step(MODE_NONE) draws forward and then back, which leaves the xorshift generator
        // where it was saved. It re-derives the seed of the saved phase and rebuilds the same
        // order. The saved position is then written over the 0 it returns.
        setInitState(initState, initStatePosition, randomPhase, false);

        // restore the array position
        this.arrayPosition = arrayPosition;
    }

    /**
     * array stays null and size 0 until setSize runs. setInitState does nothing while array is
     * null, so setSize must come before reinitialize.
     */
    public Shuffler(RandomGenerator generator) {
        // init states
        randomGen = generator;
        rng = new XorShiftRandomNumberGenerator();
        randomPhase = 0;
        initState = NONE;
    }

    /**
     * Relies on the array being in identity order, so that the value initState is also its index.
     * Example: size 5, index 2 turns [0,1,2,3,4] into [0,1,4,3,2] and returns 4, which keeps 2 out
     * of the shuffle.
     */
    private static int removeAndShrink(short[] array, int size, int index) {
        if (index != NONE) {
            swap(array, size - 1, index);
            size--;
        }
        return size;

    }

    private static int indexOf(short[] array, final int size, final short value) {
        for (int i = 0; i < size; i++) {
            if (array[i] == value)
                return i;
        }
        return NONE;
    }

    private static Shuffler createDefault() {
        return new Shuffler(new XorShiftShufflerRandomGenerator());
    }

    /**
     * An initState outside 0..size-1 becomes NONE. Stores the phase settings, then rebuilds the
     * array with a MODE_NONE step and moves arrayPosition to its result.
     */
    private void setInitState(int initState, int initStatePosition, int randomPhase,
            boolean resetRandomGenerator) {
        if (!(size > initState && initState >= 0))
            initState = NONE;

        if (array != null) {
            if (resetRandomGenerator) {
                randomGen.reseed();
            }

            this.initState = initState;
            this.initStatePosition = initStatePosition;
            this.randomPhase = randomPhase;

            arrayPosition = step(MODE_NONE);
        }
    }

    private static void fillIdentity(short[] array, int size) {
        for (int i = 0; i < size; i++) {
            array[i] = (short) i;
        }
    }

    /**
     * Moves the value parked in the last slot to newPosition. Continuing the example with
     * newPosition 0, value 2 ends up at index 0.
     */
    private static void conditionalSwap(short[] array, int size, int index, int newPosition) {
        if (index != NONE) {
            int last_index = size - 1;
            swap(array, last_index, newPosition);
        }
    }

    private static Shuffler fromStore(final StateBundle store) {
        return new Shuffler(store);
    }

    private void resetInitState() {
        setInitState(NONE, 0, 0, false);
    }

    private static void swap(short[] array, int indexA, int indexB) {
        short tmp = array[indexA];
        array[indexA] = array[indexB];
        array[indexB] = tmp;
    }

    private void seekTo(int value) {
        if (array != null && value >= 0 && value < size && array[arrayPosition] != value) {
            int newPosition = indexOf(array, size, (short) value);

            if (newPosition >= 0) {
                arrayPosition = newPosition;
            }
        }
    }

    /**
     * Seeds the generator exactly as the XorShiftRandomNumberGenerator(int) constructor does, so
     * the same seed always yields the same order.
     */
    private void shuffleWithSeed(short[] array, int size, int seed) {
        XorShiftRandomNumberGenerator rng = this.rng;

        int last_index = size - 1;
        rng.stateX = seed;
        rng.stateY = 0x159a55e5;
        rng.stateZ = 0x1f123bb5;
        rng.stateW = 0x5491333;

        // Fisher–Yates from the top down. Clearing the sign bit keeps the remainder in 0..i, so
        // slot i swaps with a random slot at or below it.
        for (int i = last_index; i > 0; i--) {
            int index = ((rng.nextInt() & INT_MAX) % (i + 1));

            swap(array, i, index);
        }
    }

    private boolean isAtStart() {
        return arrayPosition == 0;
    }

    private void setPosition(int newPosition) {
        if (array != null && newPosition >= 0 && newPosition < size) {
            arrayPosition = newPosition;
        }
    }

    private boolean isAtEnd() {
        return arrayPosition == (size - 1);
    }

    private static int maxInt() {
        return INT_MAX;
    }

    private void resize(int newSize) {
        setSize(newSize);
        reinitialize(NONE, false);
    }

    private static int minInt() {
        return INT_MIN;
    }

    private static final int roundUpToBlock(int size) {
        return (((size + BLOCK_SIZE - 1) / BLOCK_SIZE) * BLOCK_SIZE);
    }

    private int getSize() {
        return size;
    }

    private int getCurrent() {
        return size == 0 ? 0 : array[arrayPosition];
    }

    private int previous() {
        if (size == 0)
            return 0;

        arrayPosition--;
        if (arrayPosition < 0) {
            // shuffle array in reverse here
            arrayPosition = step(MODE_PREVIOUS);
        }

        return array[arrayPosition];
    }

    private int next() {
        if (size == 0)
            return 0;

        arrayPosition++;
        if (!(arrayPosition < size)) {
            // shuffle now
            arrayPosition = step(MODE_NEXT);
        }

        return array[arrayPosition];
    }

    /**
     * Only grows capacity, in 512-slot blocks, and does not reorder. Callers follow it with
     * reinitialize, as resize does.
     */
    public final void setSize(int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException();
        }

        if (array == null) {
            array = new short[roundUpToBlock(newSize)];
        } else if (array.length < newSize) {
            array = new short[roundUpToBlock(newSize)];
        }

        size = newSize;
    }

    /**
     * Restarts at phase 0 with the pinned value placed at position 0. Passing true first XORs the
     * clock into the generator's x word.
     */
    public final void reinitialize(int newInitState, boolean resetRandomGenerator) {
        // set initial state
        setInitState(newInitState, 0, 0, resetRandomGenerator);
    }

    /**
     * Writes the generator's keys into the same bundle, so the store constructor can read all of
     * the state from one place.
     */
    @Override
    public final void save(StateBundle store) {
        store.putInt(KEY_SIZE, size);
        store.putInt(KEY_ARRAY_POSITION, arrayPosition);
        store.putInt(KEY_RANDOM_PHASE, randomPhase);
        store.putInt(KEY_INIT_STATE, initState);
        store.putInt(KEY_INIT_STATE_POSITION, initStatePosition);

        randomGen.save(store);
    }

    /**
     * Returns where the walk should resume: 0 after a forward or neutral step, and size - 1 after
     * a backward one.
     */
    public final int step(final int mode) {
        final short array[] = this.array;
        final int size = this.size;
        final int initStatePos = this.initStatePosition;

        int seed = 0;
        int skip = 0;
        int effectiveMode = mode;

        // At either int limit the phase stops moving and a neutral reshuffle runs instead, so
        // randomPhase never overflows.
        if (effectiveMode == MODE_NEXT && randomPhase >= INT_MAX) {
            effectiveMode = MODE_NONE;
        } else if (effectiveMode == MODE_PREVIOUS && randomPhase <= INT_MIN) {
            effectiveMode = MODE_NONE;
        }

        switch (effectiveMode) {
        case MODE_NEXT:
            randomPhase++;
            skip = 0;

            seed = randomGen.nextBounded(INT_MAX);
            break;

        // With the xorshift generator this rewinds one state and returns the previous w, which is
        // the seed the preceding phase used.
        case MODE_PREVIOUS:
            randomPhase--;
            skip = size - 1;

            seed = randomGen.nextBoundedMixed(INT_MAX);
            break;

        default:
            skip = 0;

            // The forward draw followed by the backward one leaves the xorshift generator
            // unchanged and reuses the seed of the current phase.
            randomGen.nextBounded(INT_MAX);
            seed = randomGen.nextBoundedMixed(INT_MAX);
            break;
        }

        // Pinning applies only when this step lands on phase 0.
        int init_state = randomPhase == 0 ? initState : NONE;

        fillIdentity(array, size);

        // keep the initial state out of the shuffled range
        int shuffleSize = removeAndShrink(array, size, init_state);

        shuffleWithSeed(array, shuffleSize, seed);

        // move the initial state to its fixed position
        conditionalSwap(array, size, init_state, initStatePos);

        return skip;
    }

    @Override
    public final String toString() {
        return "NewShuffler [mRandomGen=" + randomGen + ", mRng=" +
                rng + ", mSize=" + size + ", mArrayPosition=" + arrayPosition +
                ", mArray=" + Arrays.toString(array) + ", mInitState=" + initState +
                ", mInitStatePosition=" + initStatePosition + ", mRandomPhase=" + randomPhase
                + "]";
    }

}
