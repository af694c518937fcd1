/*
 * Holds int constants for named styles, each set in its declaration, so all of them are
 * compile-time constants. The compiler copies the number into each class that reads one, and a
 * change here reaches those classes only when they are recompiled. Reading one does not initialize
 * this class, and each can serve as a switch case label.
 */
package com.h6ah4i.android.resources4;

public final class StyleResources {
    /**
     * Declaration order does not follow value order: this field is 2131623992 and the next two are
     * 2131623991 and 2131623990. A field's position in the file therefore says nothing about its
     * value.
     */
    public static final int equalizer_band_seekbar = 2131623992;

    public static final int equalizer_band_guide_text = 2131623991;

    public static final int equalizer_band_container = 2131623990;

    public static final int audioeffect_textview_label = 2131623986;

    public static final int audioeffect_textview_label_base = 2131623987;

    public static final int audioeffect_title_textview = 2131623988;

    public static final int appWidgetTitleTextBase = 2131623982;

    public static final int appWidgetTitleTextCommon = 2131623984;

    public static final int appWidgetTitleTextBlack = 2131623983;

    public static final int appWidgetTitleSeparatorBlack = 2131623980;

    public static final int appWidgetTitleSeparatorWhite = 2131623981;

    public static final int appWidgetTitleTextWhite = 2131623985;

    public static final int appWidgetButtonsContainerStyle = 2131623979;

    public static final int appWidgetAlbumArtImageView = 2131623978;

    public static final int NumberPickerUpButton = 2131623969;

    public static final int NumberPickerDownButton = 2131623965;

    public static final int NumberPickerUnitsText = 2131623968;

    public static final int NumberPickerInputText = 2131623966;

    public static final int NumberPickerInputTextAppearance = 2131623967;

    public static final int ListItemSmallStyle = 2131623960;

    public static final int ListItemMediumStyle = 2131623959;

    public static final int ListItemLargeStyle = 2131623958;

    public static final int DragHandleStyle = 2131623950;

    public static final int ListSubTextStyle = 2131623964;

    public static final int ListMainTextStyleWithoutShadow = 2131623963;

    public static final int ListMainTextStyle = 2131623962;

    public static final int ListItemTrackNoTextStyle = 2131623961;

    public static final int ListItemDurationTimeTextStyle = 2131623957;

    public static final int ExpandableListItemSubTextStyle = 2131623954;

    public static final int ExpandableListItemMainTextStyle = 2131623953;

    public static final int ExpandableListItemTrackNoTextStyle = 2131623955;

    public static final int ExpandableListItemDurationTimeTextStyle = 2131623952;

    public static final int ImagePreviewPreference = 2131623956;

    public static final int DraggableListItemSmallStyle = 2131623951;

    public static final int SeekBarPreference = 2131623970;

    /**
     * No fixed offset links a Light field to its plain counterpart. Down goes from 2131623965 to
     * 2131624013, 48 apart, while Up goes from 2131623969 to 2131624015, 46 apart, so each must be
     * named directly.
     */
    public static final int NumberPickerDownButtonLight = 2131624013;

    public static final int NumberPickerInputTextLight = 2131624014;

    public static final int NumberPickerUpButtonLight = 2131624015;

    public static final int ImageButton_StatusBar = 2131624011;

    public static final int TextAppearance = 2131624016;

    public static final int TextAppearance_StatusBar = 2131624017;

    public static final int TextAppearance_StatusBar_EventContent = 2131624018;

    public static final int TextAppearance_StatusBar_EventContent_Info = 2131624019;

    /**
     * The TextAppearance values run from 2131624016 to 2131624020, but this LargeView entry is
     * 2131624025, so the family is not one contiguous run of values.
     */
    public static final int TextAppearance_StatusBar_EventContent_Info_LargeView = 2131624025;

    public static final int TextAppearance_StatusBar_EventContent_Title = 2131624020;

}
