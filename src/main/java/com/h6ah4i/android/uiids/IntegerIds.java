/*
 * One integer id, 0x7f0c0083, the only 0x7f0c value among these classes.
 */
package com.h6ah4i.android.uiids;

// Integer resource ids
public final class IntegerIds {
    public static final int shared_config_on_drag_start_vibration_duration = 0x7f0c0083;
}
