/*
 * Holds four int constants that javac copies into readers, with values rising in name order but
 * not consecutive.
 */
package com.h6ah4i.android.resourceids;

public final class LayoutIds {
    public static final int appwidget_layout_4x1_black_text = 2130903048;
    public static final int appwidget_layout_4x1_white_text = 2130903049;
    public static final int draggable_list_view_layout = 2130903063;
    public static final int list_item_playing_queue = 2130903077;
}
