/*
 * Holds two int constants, 2131623956 and 2131623970, whose values are not consecutive.
 */
package com.h6ah4i.android.preference;

public final class PreferenceWidgetIds {
    public static final int ImagePreviewPreference = 2131623956;
    public static final int SeekBarPreference = 2131623970;
}
