/*
 * Holds a single int constant, widget_image_preview_contentDescription, set to 2131559316.
 */
package com.h6ah4i.android.preference;

public final class ContentDescriptionIds {
    public static final int widget_image_preview_contentDescription = 2131559316;
}
