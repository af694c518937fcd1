/*
 * Holds integer constants named after attributes; the same values reappear inside the StyleableRes
 * arrays such as StrokeTextView, TextViewShadowDips and Theme.
 */
package com.h6ah4i.android.view;

public final class AttrRes {
    public static final int textStrokeColor = 0x7f010013;
    public static final int textStrokeWidth = 0x7f010012;
    
    public static final int shadowRadius = 0x7f010014;
    public static final int shadowDx = 0x7f010015;
    public static final int shadowDy = 0x7f010016;
    public static final int shadowColor = 0x7f010017;
    
    public static final int seekBarPreferenceStyle = 0x7f010018;
}
