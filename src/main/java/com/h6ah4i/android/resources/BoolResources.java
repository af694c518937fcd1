/*
 * Holds thirteen named int constants in the 0x7f08 range, each with a distinct value.
 */
package com.h6ah4i.android.resources;

/**
 * Bool resources
 */
public final class BoolResources {

    public static final int android_ics_or_later = 0x7f080000;
    public static final int android_jb_mr1_or_later = 0x7f080001;
    public static final int android_jb_mr2_or_later = 0x7f080002;
    public static final int android_jb_or_later = 0x7f080003;
    public static final int android_kitkat_or_later = 0x7f080004;
    public static final int android_lollipop_or_later = 0x7f080005;
    public static final int default_circle_indicator_centered = 0x7f080006;
    public static final int default_circle_indicator_snap = 0x7f080007;
    public static final int default_line_indicator_centered = 0x7f080008;
    public static final int default_title_indicator_selected_bold = 0x7f080009;
    public static final int default_underline_indicator_fades = 0x7f08000a;
    /**
     * The values jump here from 0x7f08000a to 0x7f080054, so the entries are not contiguous and
     * each must be read by its own name rather than by offset from another.
     */
    public static final int use_fixed_size_appwidget = 0x7f080054;
    public static final int use_resizable_appwidget = 0x7f080055;
}
