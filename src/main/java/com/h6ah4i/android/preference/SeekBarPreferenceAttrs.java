/*
 * Pairs an ascending int array with index constants naming its nine positions, and the last three
 * values match CustomViewAttrs.interval, min and units.
 */
package com.h6ah4i.android.preference;

public final class SeekBarPreferenceAttrs {
    /**
     * SeekBarPreference_interval = 6 selects 2130771983 here, so adding or moving a value means
     * renumbering the index constants after it.
     */
    public static final int[] SeekBarPreference = new int[]{
            16843062, 16843233, 16843240, 16843241, 16843243,
            16843245, 2130771983, 2130771984, 2130771985};
    public static final int SeekBarPreference_android_defaultValue = 5;
    public static final int SeekBarPreference_android_key = 2;
    public static final int SeekBarPreference_android_max = 0;
    public static final int SeekBarPreference_android_summary = 3;
    public static final int SeekBarPreference_android_title = 1;
    public static final int SeekBarPreference_android_widgetLayout = 4;
    public static final int SeekBarPreference_interval = 6;
    public static final int SeekBarPreference_min = 7;
    public static final int SeekBarPreference_units = 8;
}
