/*
 * Holds 22 int constants in ASCII name order, which puts every capitalised name ahead of the
 * appWidget ones, with values rising strictly in that order. The values form three consecutive
 * runs: 2131623950 to 2131623955, 2131623957 to 2131623964, and 2131623978 to 2131623985.
 */
package com.h6ah4i.android.resourceids;

public final class StyleIds {
    public static final int DragHandleStyle = 2131623950;
    public static final int DraggableListItemSmallStyle = 2131623951;
    public static final int ExpandableListItemDurationTimeTextStyle = 2131623952;
    public static final int ExpandableListItemMainTextStyle = 2131623953;
    public static final int ExpandableListItemSubTextStyle = 2131623954;
    public static final int ExpandableListItemTrackNoTextStyle = 2131623955;
    public static final int ListItemDurationTimeTextStyle = 2131623957;
    public static final int ListItemLargeStyle = 2131623958;
    public static final int ListItemMediumStyle = 2131623959;
    public static final int ListItemSmallStyle = 2131623960;
    public static final int ListItemTrackNoTextStyle = 2131623961;
    public static final int ListMainTextStyle = 2131623962;
    public static final int ListMainTextStyleWithoutShadow = 2131623963;
    public static final int ListSubTextStyle = 2131623964;
    /**
     * Starts the third run, 14 above ListSubTextStyle at 2131623964, so the lowercase names are
     * apart from the capitalised ones in value as well as in order.
     */
    public static final int appWidgetAlbumArtImageView = 2131623978;
    public static final int appWidgetButtonsContainerStyle = 2131623979;
    public static final int appWidgetTitleSeparatorBlack = 2131623980;
    public static final int appWidgetTitleSeparatorWhite = 2131623981;
    public static final int appWidgetTitleTextBase = 2131623982;
    public static final int appWidgetTitleTextBlack = 2131623983;
    public static final int appWidgetTitleTextCommon = 2131623984;
    public static final int appWidgetTitleTextWhite = 2131623985;
}
