/*
 * Holds one int constant, which javac copies into any class that reads it.
 */
package com.h6ah4i.android.resourceids;

public final class DimenIds {
    public static final int shared_config_on_drag_start_vibration_duration = 2131492995;
}
