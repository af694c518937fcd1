/*
 * Fixed view ids inside the seek bar preference layout. onBindView looks up three of them.
 */
package com.h6ah4i.android.preference;

public final class SeekBarWidgetIds {
    public static final int seekBar = 0x7f0b00ab;
    public static final int imagePreviewPrefImage = 0x7f0b00aa;
    public static final int seekBarPrefUnits = 0x7f0b00ad;
    public static final int seekBarPrefValue = 0x7f0b00ac;
}
