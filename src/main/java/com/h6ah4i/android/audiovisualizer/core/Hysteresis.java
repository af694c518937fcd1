/*
 * Turns a stream of 8-bit sample frames into a debounced flag. processSamples probes five points
 * of each frame for near-silence: a run of consecutive quiet frames sets active, and a run of
 * non-quiet frames clears it. Each run counter is refilled by the opposite kind of frame, so the
 * flag flips only after releaseLimit quiet or attackLimit non-quiet frames in a row. The object
 * starts inactive with both counters full.
 */
package com.h6ah4i.android.audiovisualizer.core;

public final class Hysteresis {
    public int attackLimit;
    public int releaseLimit;
    public int attackCounter;
    public int releaseCounter;
    public boolean active;

    public Hysteresis(int attack, int release) {
        super();
        attackLimit = attack;
        releaseLimit = release;
        attackCounter = attackLimit;
        releaseCounter = releaseLimit;
        active = false;
    }

    private static boolean isNearZero(byte b) {
        boolean result = false;
        // Bytes are unsigned 8-bit with 128 as zero: b & 0xff gives 0..255, then 128 is
        // subtracted. For example 0x81 becomes 1 and counts as near zero, while 0x7E becomes -2
        // and does not.
        int value = (int) (b & 0xff) - 128;
        if ((value <= 1) && (value >= -1))
            result = true;
        return result;
    }

    private static boolean isSilent(byte[] waveData) {
        boolean result = false;

        if (waveData == null || waveData.length == 0) {
            result = true;
        } else {
            // Same five-point probe as processSamples, except that null or empty input counts as
            // silent.
            result = isNearZero(waveData[0]) && isNearZero(waveData[waveData.length - 1]) && isNearZero(waveData[waveData.length / 2])
                    && isNearZero(waveData[waveData.length * 1 / 4]) && isNearZero(waveData[waveData.length * 3 / 4]);
        }

        return result;
    }

    public void processSamples(byte[] samples) {
        // no samples leaves the state untouched
        if (samples == null || samples.length == 0)
            return;

        // Only indices 0, last, n/2, n/4 and 3n/4 are checked; for length 8 those are 0, 7, 4, 2
        // and 6.
        boolean quietFrame = isNearZero(samples[0]) && isNearZero(samples[samples.length - 1]) && isNearZero(samples[samples.length / 2])
                && isNearZero(samples[samples.length * 1 / 4]) && isNearZero(samples[samples.length * 3 / 4]);

        // A quiet frame refills attackCounter and counts releaseCounter down, stopping at 0. With
        // releaseLimit 3, the third quiet frame in a row sets active, and a limit of 0 sets it on
        // the first.
        if (quietFrame == true) {
            attackCounter = attackLimit;
            if (releaseCounter > 0)
                --releaseCounter;

            if (releaseCounter == 0) {
                active = true;
            }
        } else {
            // Mirror case: a non-quiet frame refills releaseCounter, and after attackLimit of them
            // in a row active is cleared.
            releaseCounter = releaseLimit;
            if (attackCounter > 0)
                --attackCounter;

            if (attackCounter == 0) {
                active = false;
            }
        }
    }

    private int getAttackLimit() {
        return attackLimit;
    }

    /**
     * Clamps the running counter to a lowered limit so it never exceeds the limit; a raised limit
     * leaves the counter where it is.
     */
    private void setAttackLimit(int value) {
        if (attackLimit != value) {
            attackLimit = value;
            attackCounter = Math.min(attackCounter, value);
        }
    }

    private int getReleaseLimit() {
        return releaseLimit;
    }

    private void setReleaseLimit(int value) {
        if (releaseLimit != value) {
            releaseLimit = value;
            releaseCounter = Math.min(releaseCounter, value);
        }
    }

    private boolean isActive() {
        return active;
    }

    /**
     * Sets the counters as if the matching run had just finished: active gets releaseCounter 0 and
     * a full attackCounter, and inactive gets the reverse. A complete opposite run is then needed
     * to flip the flag back.
     */
    private void setActive(boolean active) {
        this.active = active;

        if (this.active) {
            releaseCounter = 0;
            attackCounter = attackLimit;
        } else {
            releaseCounter = releaseLimit;
            attackCounter = 0;
        }
    }
}
