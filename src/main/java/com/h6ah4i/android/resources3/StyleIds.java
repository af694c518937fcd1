/*
 * Holds named int ids for text appearance, list item, drag handle, appwidget and equalizer styles,
 * all with literal initializers, so they are compile-time constants and a changed value reaches
 * other classes only when those are recompiled. Values mostly rise in declaration order, but not
 * everywhere, so the order of the fields is no guide to the order of their values.
 */
package com.h6ah4i.android.resources3;

public final class StyleIds {

    public static final int DragHandleStyle = 2131623950;
    public static final int DraggableListItemSmallStyle = 2131623951;
    public static final int ExpandableListItemDurationTimeTextStyle = 2131623952;
    public static final int ExpandableListItemMainTextStyle = 2131623953;
    public static final int ExpandableListItemSubTextStyle = 2131623954;
    public static final int ExpandableListItemTrackNoTextStyle = 2131623955;
    /**
     * At 2131624011 this value lies far above its neighbours 2131623955 and 2131623957, so sorting
     * these styles by name and by value gives different orders.
     */
    public static final int ImageButton_StatusBar = 2131624011;
    public static final int ListItemDurationTimeTextStyle = 2131623957;
    public static final int ListItemLargeStyle = 2131623958;
    public static final int ListItemMediumStyle = 2131623959;
    public static final int ListItemSmallStyle = 2131623960;
    public static final int ListItemTrackNoTextStyle = 2131623961;
    public static final int ListMainTextStyle = 2131623962;
    public static final int ListMainTextStyleWithoutShadow = 2131623963;
    public static final int ListSubTextStyle = 2131623964;
    /**
     * The status bar text appearances run 2131624016 to 2131624020, with the LargeView variant
     * further off.
     */
    public static final int TextAppearance = 2131624016;
    public static final int TextAppearance_StatusBar = 2131624017;
    public static final int TextAppearance_StatusBar_EventContent = 2131624018;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131624019;
    /**
     * This is 2131624025, above the Title value 2131624020 declared after it; 2131624021 to
     * 2131624024 are not used by any name here.
     */
    public static final int TextAppearance_StatusBar_EventContent_Info_LargeView = 2131624025;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131624020;
    /**
     * Appwidget styles are consecutive, 2131623978 to 2131623985, in textual name order.
     */
    public static final int appWidgetAlbumArtImageView = 2131623978;
    public static final int appWidgetButtonsContainerStyle = 2131623979;
    public static final int appWidgetTitleSeparatorBlack = 2131623980;
    public static final int appWidgetTitleSeparatorWhite = 2131623981;
    public static final int appWidgetTitleTextBase = 2131623982;
    public static final int appWidgetTitleTextBlack = 2131623983;
    public static final int appWidgetTitleTextCommon = 2131623984;
    public static final int appWidgetTitleTextWhite = 2131623985;
    public static final int audioeffect_textview_label = 2131623986;
    public static final int audioeffect_textview_label_base = 2131623987;
    public static final int audioeffect_title_textview = 2131623988;
    /**
     * 2131623989 is skipped after audioeffect_title_textview (2131623988); the three equalizer
     * band styles then run consecutively to 2131623992.
     */
    public static final int equalizer_band_container = 2131623990;
    public static final int equalizer_band_guide_text = 2131623991;
    public static final int equalizer_band_seekbar = 2131623992;
}
