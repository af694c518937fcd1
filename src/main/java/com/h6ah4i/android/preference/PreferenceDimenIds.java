/*
 * Fixed integer resource ids for preference dimensions. Each must equal the id the resource build
 * assigns, or lookups return the wrong resource or fail.
 */
package com.h6ah4i.android.preference;

public final class PreferenceDimenIds {
    public static final int preference_item_padding_side = 0x7f0a0046;
    public static final int preference_icon_minWidth = 0x7f0a0044;
    public static final int preference_widget_image_preview_height = 0x7f0a0048;
    public static final int preference_widget_width = 0x7f0a0049;
    public static final int preference_item_padding_inner = 0x7f0a0045;

}
