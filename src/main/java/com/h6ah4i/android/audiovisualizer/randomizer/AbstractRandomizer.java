/*
 * Tracks a mode choice in three stages. requestedValue holds what setMode received, currentValue
 * what was selected (possibly at random from config.values), and appliedValue what was last
 * committed. setMode marks the state dirty, and commit copies current into applied and clears the
 * flags. update re-picks a random value only when nothing is uncommitted, a random mode was
 * requested and shouldRandomize agrees; the base shouldRandomize always says no.
 */
package com.h6ah4i.android.audiovisualizer.randomizer;

import com.h6ah4i.android.audiovisualizer.modes.ModeNames;
import com.h6ah4i.android.shuffle.ShuffleBuffer;
import com.h6ah4i.android.shuffle.XorShiftShufflerRandomGenerator;

public class AbstractRandomizer implements Randomizer {
    protected RandomizerConfig config;
    protected ShuffleBuffer rng;

    /**
     * requestedValue stays null until the first setMode, while current and applied start as
     * NULL_NAME.
     */
    protected String requestedValue;
    protected String currentValue;
    protected String appliedValue;

    protected boolean dirty;
    protected boolean forced;
    protected boolean randomPending;

    /**
     * config.values must be non-null, since its length sizes the shuffle buffer.
     */
    public AbstractRandomizer(RandomizerConfig cfg) {
        this.config = cfg;
        this.rng = new ShuffleBuffer(new XorShiftShufflerRandomGenerator());
        this.rng.setSize(this.config.values.length);
        this.appliedValue = ModeNames.NULL_NAME;
        this.currentValue = ModeNames.NULL_NAME;
    }

    /**
     * Chooses the next value from config.values, drawing indices from the shuffle buffer and
     * avoiding a repeat of last.
     */
    private String pickValue(String last) {
        String nextValue = ModeNames.NULL_NAME;
        String[] values = this.config.values;
        final int count = values.length;
        ShuffleBuffer rng = this.rng;

        // With no values the result stays NULL_NAME, and with one value that value is returned
        // without touching the shuffle buffer.
        if (count == 0) {
            nextValue = ModeNames.NULL_NAME;
        } else if (count == 1) {
            nextValue = values[0];
        } else if (count > 1) {
            // Retries while the pick is the same String object as last; the comparison is by
            // reference, so an equal but distinct string ends the loop.
            do {
                int nextIndex;
                // An empty shuffle buffer always yields index 0.
                if (rng.size == 0) {
                    nextIndex = 0;
                } else {
                    // advance through the shuffled index order (position 32751 keeps the current index)
                    if (rng.position != 32751) {
                        if (rng.direction == 2) {
                            rng.random.nextBoundedMixed(0);
                        }
                        rng.direction = 1;
                        if (rng.position == -1) {
                            rng.insertAfter(true);
                            rng.position = 0;
                        }
                        int nextPosition = rng.position + 1;
                        int wrapped = ShuffleBuffer.wrapIndex(nextPosition, rng.size);
                        if (nextPosition > 0) {
                            rng.position = nextPosition;
                            rng.insertBefore(true);
                            rng.current = rng.array[wrapped];
                        } else {
                            if (wrapped != 0) {
                                rng.current = rng.array[wrapped];
                            }
                            rng.insertAfter(true);
                            if (wrapped == 0) {
                                rng.current = rng.array[wrapped];
                            }
                            rng.position = nextPosition;
                        }
                    }
                    nextIndex = rng.current;
                }
                nextValue = values[nextIndex];
            } while (nextValue == last);
        } else {
            nextValue = last;
        }

        // A pick equal to NULL_NAME is replaced by values[0]. For example, with values {"A",
        // "Null"}, picking "Null" returns "A".
        if (count > 0 && nextValue.equals(ModeNames.NULL_NAME)) {
            nextValue = values[0];
        }

        return nextValue;
    }

    /**
     * Random re-picks wait until any uncommitted change has been committed, so a pending selection
     * is never overwritten before it is applied.
     */
    @Override
    public final void update() {
        if (isChanged() == false) {
            if (randomPending && shouldRandomize()) {
                currentValue = pickValue(currentValue);
            }
        }
    }

    /**
     * mode must be non-null. RANDOMIZED_NAME selects a value immediately and keeps randomPending
     * set for later re-picks; any other name is used as given.
     */
    @Override
    public void setMode(String mode, boolean forced) {
        if (mode.equals(ModeNames.RANDOMIZED_NAME)) {
            currentValue = pickValue(currentValue);
            randomPending = true;
        } else {
            currentValue = mode;
            randomPending = false;
        }

        requestedValue = mode;
        dirty = true;
        this.forced = forced;
    }

    /**
     * After commit, isChanged is false until setMode or update changes currentValue.
     */
    @Override
    public void commit() {
        dirty = false;
        forced = false;
        appliedValue = currentValue;
    }

    /**
     * Only the two mode strings are cleared; dirty, forced, randomPending and requestedValue keep
     * their values.
     */
    @Override
    public void reset() {
        appliedValue = ModeNames.NULL_NAME;
        currentValue = ModeNames.NULL_NAME;
    }

    /**
     * True while a setMode is uncommitted or currentValue differs from what was last applied.
     */
    @Override
    public final boolean isChanged() {
        return dirty || appliedValue.equals(currentValue) == false;
    }

    protected boolean shouldRandomize() {
        return false;
    }

    @Override
    public final boolean isForced() {
        return forced;
    }

    @Override
    public final boolean isDirty() {
        return dirty;
    }

    @Override
    public final String getApplied() {
        return appliedValue;
    }

    @Override
    public final String getCurrent() {
        return currentValue;
    }

    @Override
    public final String getRequested() {
        return requestedValue;
    }
}
