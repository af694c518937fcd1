/*
 * Holds the key string used for the activity states entry.
 */
package com.h6ah4i.android.audio_chooser;

final class ActivityStatesKeys {
    public static final String ACTIVITY_STATES_KEY = "ActivityStates";

    // Non-instantiable class
    private ActivityStatesKeys() {
    }
}
