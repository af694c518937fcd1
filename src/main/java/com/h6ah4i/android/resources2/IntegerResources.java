package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for integer resources (defined in 'res/values/integers.xml')
 */
public final class IntegerResources {
    // Shared configurations
    public final static int shared_config_on_drag_start_vibration_duration = R.integer.shared_config_on_drag_start_vibration_duration;
}
