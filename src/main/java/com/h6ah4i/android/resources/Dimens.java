/*
 * Holds five int constants initialized inline, so each is a compile-time constant copied into
 * every class that reads it; changing one means recompiling those readers.
 */
package com.h6ah4i.android.resources;

public final class Dimens {

    public static final int default_circle_indicator_orientation = 2131492866;
    public static final int default_title_indicator_footer_indicator_style = 2131492867;
    public static final int default_underline_indicator_fade_delay = 2131492868;
    public static final int default_underline_indicator_fade_length = 2131492869;
    public static final int shared_config_on_drag_start_vibration_duration = 2131492995;
}
