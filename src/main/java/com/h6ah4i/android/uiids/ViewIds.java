/*
 * Four view ids covering 0x7f0b0061 to 0x7f0b0064, but not in declaration order: textView_Duration
 * holds the highest value.
 */
package com.h6ah4i.android.uiids;

public final class ViewIds {
    public static final int imageView_dragHandle = 0x7f0b0061;

    public static final int textView_Duration = 0x7f0b0064;

    public static final int textView_TrackNo = 0x7f0b0062;

    public static final int textView_TrackTitle = 0x7f0b0063;
}
