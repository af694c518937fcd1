/*
 * Maps style names to fixed int identifiers so that callers refer to each style by name instead of
 * by number. The class has no behavior, only public static final int constants. Java inlines
 * compile-time constants into the code that uses them, so a changed number here takes effect only
 * in callers that are recompiled. Every value is distinct. The fields run roughly in name order
 * while the values jump, so no value can be worked out from its neighbors.
 */
package com.h6ah4i.android.resources;

public final class Style
{
    public static final int BottomTabPageIndicator = 2131623949;
    public static final int DragHandleStyle = 2131623950;
    public static final int DraggableListItemSmallStyle = 2131623951;
    public static final int ExpandableListItemDurationTimeTextStyle = 2131623952;
    public static final int ExpandableListItemMainTextStyle = 2131623953;
    public static final int ExpandableListItemSubTextStyle = 2131623954;
    public static final int ExpandableListItemTrackNoTextStyle = 2131623955;
    /**
     * Breaks the rising run of the entries around it. Its value belongs with the notification and
     * TextAppearance entries further down, not between the expandable and list item styles.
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
     * These two entries and the TextAppearance group use values above 2131624000, apart from the
     * run of list styles above them.
     */
    public static final int NotificationText = 2131624009;
    public static final int NotificationTitle = 2131624010;
    public static final int TextAppearance = 2131624016;
    public static final int TextAppearance_StatusBar = 2131624017;
    public static final int TextAppearance_StatusBar_EventContent = 2131624018;
    public static final int TextAppearance_StatusBar_EventContent_Info = 2131624019;
    /**
     * Its value is higher than that of the Title entry declared after it, so declaration order
     * does not follow value order here.
     */
    public static final int TextAppearance_StatusBar_EventContent_Info_LargeView = 2131624025;
    public static final int TextAppearance_StatusBar_EventContent_Title = 2131624020;
    public static final int TextAppearance_TabPageIndicator = 2131623971;
    public static final int Theme_PageIndicatorBlack = 2131623972;
    public static final int Theme_PageIndicatorBottom = 2131623973;
    public static final int Theme_PageIndicatorBottomHolo = 2131624021;
    public static final int Theme_PageIndicatorDefaults = 2131623974;
    public static final int Theme_PageIndicatorHolo = 2131624022;
    public static final int Widget = 2131623975;
    public static final int Widget_TabPageIndicator = 2131623976;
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
    public static final int equalizer_band_container = 2131623990;
    public static final int equalizer_band_guide_text = 2131623991;
    public static final int equalizer_band_seekbar = 2131623992;
    /**
     * The last three values form their own consecutive run, separate from the equalizer entries
     * just above.
     */
    public static final int media_chooser_no_pages_text = 2131624003;
    public static final int media_chooser_tabs_bottom_theme = 2131624004;
    public static final int media_chooser_theme = 2131624005;
}
