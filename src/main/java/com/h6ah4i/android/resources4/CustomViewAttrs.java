/*
 * Holds int constants listed by name in alphabetical order, though their values follow no such
 * order, for example endRange 2130772012 sits below defaultValue 2130772013.
 */
package com.h6ah4i.android.resources4;

public final class CustomViewAttrs {
    public static final int defaultValue = 2130772013;
    public static final int endRange = 2130772012;
    /**
     * interval, min and units hold 2130771983, 2130771984 and 2130771985, the same values found at
     * positions 6, 7 and 8 of SeekBarPreferenceAttrs.SeekBarPreference, which its _interval, _min
     * and _units index constants select.
     */
    public static final int interval = 2130771983;
    public static final int maxValue = 2130772014;
    public static final int min = 2130771984;
    public static final int numberPickerDownButtonStyle = 2130771969;
    public static final int numberPickerInputTextStyle = 2130771970;
    public static final int numberPickerStyle = 2130771971;
    public static final int numberPickerUpButtonStyle = 2130771972;
    public static final int seekBarPreferenceStyle = 2130771992;
    public static final int shadowColor = 2130771991;
    public static final int shadowDx = 2130771989;
    public static final int shadowDy = 2130771990;
    public static final int shadowRadius = 2130771988;
    public static final int startRange = 2130772011;
    public static final int textStrokeColor = 2130771987;
    public static final int textStrokeWidth = 2130771986;
    public static final int units = 2130771985;
    public static final int unitsText = 2130772016;
    public static final int wrap = 2130772015;
}
