/*
 * Holds four int constants with consecutive values from 2130903096 to 2130903099, listed in
 * alphabetical order of their names.
 */
package com.h6ah4i.android.preference;

public final class PreferenceLayoutIds {
    public static final int preference_layout_image_preview = 2130903096;
    public static final int preference_layout_seekbar = 2130903097;
    public static final int preference_widget_image_preview = 2130903098;
    public static final int preference_widget_seekbar = 2130903099;
}
