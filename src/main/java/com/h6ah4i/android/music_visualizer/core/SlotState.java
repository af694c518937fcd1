/*
 * Per-slot data for four slots, each with a source value and an enabled flag, locked on externally
 * by SharedVisualizerFactoryProvider. getActiveSource returns the source of the lowest enabled
 * index, or 0 if none is enabled.
 */
package com.h6ah4i.android.music_visualizer.core;

final class SlotState {
    /**
     * Both scans use only its length, 4, as the loop bound.
     */
    final static int[] SLOT_ORDER = {3, 0, 1, 2};

    int[] sources;
    boolean[] enabled;

    public SlotState() {
        sources = new int[4];
        enabled = new boolean[4];
    }

    private int getActiveSource() {
        int result = 0;
        for (int i = 0; i < SLOT_ORDER.length; i++) {
            if (enabled[i]) {
                result = sources[i];
                break;
            }
        }
        return result;
    }

    private int getSource(int slot) {
        return sources[slot];
    }

    private void setSource(int slot, int sourceType) {
        sources[slot] = sourceType;
    }

    private void setEnabled(int slot, boolean enabled) {
        this.enabled[slot] = enabled;
    }
}
