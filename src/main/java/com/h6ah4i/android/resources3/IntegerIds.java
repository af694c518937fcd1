/*
 * Names one int id constant, which callers inline at compile time.
 */
package com.h6ah4i.android.resources3;

public final class IntegerIds {

    public static final int shared_config_on_drag_start_vibration_duration = 2131492995;
}
