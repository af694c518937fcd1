/*
 * Holds named int constants for the attribute names used elsewhere, all in the 0x7f01 range and
 * each with a distinct value. Every declaration is static final with a literal initializer, so
 * each is a compile-time constant: the compiler copies the value into every class that reads it,
 * and a changed value only reaches those classes once they are recompiled as well.
 */
package com.h6ah4i.android.resources;

/**
 * Attr resources
 */
public final class AttrResources {

    public static final int centered = 0x7f010000;
    public static final int selectedColor = 0x7f010005;
    public static final int strokeWidth = 0x7f010006;
    public static final int unselectedColor = 0x7f010007;
    public static final int fillColor = 0x7f010008;
    public static final int pageColor = 0x7f010009;
    public static final int radius = 0x7f01000a;
    public static final int snap = 0x7f01000b;
    public static final int strokeColor = 0x7f01000c;
    public static final int lineWidth = 0x7f01000d;
    public static final int gapWidth = 0x7f01000e;
    /**
     * Values skip from 0x7f01000e to 0x7f010012 here, as they skip earlier from 0x7f010000 to
     * 0x7f010005, so the entries are not consecutive and no value can be derived by adding an
     * offset to another.
     */
    public static final int textStrokeWidth = 0x7f010012;
    public static final int textStrokeColor = 0x7f010013;
    public static final int shadowRadius = 0x7f010014;
    public static final int shadowDx = 0x7f010015;
    public static final int shadowDy = 0x7f010016;
    public static final int shadowColor = 0x7f010017;
    public static final int seekBarPreferenceStyle = 0x7f010018;
    public static final int clipPadding = 0x7f010019;
    public static final int footerColor = 0x7f01001a;
    public static final int footerLineHeight = 0x7f01001b;
    public static final int footerIndicatorStyle = 0x7f01001c;
    public static final int footerIndicatorHeight = 0x7f01001d;
    public static final int footerIndicatorUnderlinePadding = 0x7f01001e;
    public static final int footerPadding = 0x7f01001f;
    public static final int selectedBold = 0x7f010020;
    public static final int titlePadding = 0x7f010021;
    public static final int topPadding = 0x7f010022;
    public static final int fades = 0x7f010023;
    public static final int fadeDelay = 0x7f010024;
    public static final int fadeLength = 0x7f010025;
    /**
     * The last five entries run consecutively from 0x7f010026 to 0x7f01002a, the highest value in
     * this class.
     */
    public static final int vpiCirclePageIndicatorStyle = 0x7f010026;
    public static final int vpiLinePageIndicatorStyle = 0x7f010027;
    public static final int vpiTitlePageIndicatorStyle = 0x7f010028;
    public static final int vpiTabPageIndicatorStyle = 0x7f010029;
    public static final int vpiUnderlinePageIndicatorStyle = 0x7f01002a;
}
