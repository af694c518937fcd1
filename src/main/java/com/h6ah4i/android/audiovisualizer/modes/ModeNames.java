/*
 * Mode-name constants; AbstractRandomizer treats RANDOMIZED_NAME as a request for random
 * selection.
 */
package com.h6ah4i.android.audiovisualizer.modes;

public final class ModeNames {
    public static final String NULL_NAME = "Null";
    public static final String RANDOMIZED_NAME = "Randomized";
}
