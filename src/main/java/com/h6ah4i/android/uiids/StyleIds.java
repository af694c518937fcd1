/*
 * Fourteen 0x7f0e ids rising in name order from 0x7f0e000e to 0x7f0e001c, skipping 0x7f0e0014
 * between ExpandableListItemTrackNoTextStyle and ListItemDurationTimeTextStyle.
 */
package com.h6ah4i.android.uiids;

// Style resource ids
public final class StyleIds {
    /**
     * DragHandleStyle sorts before DraggableListItemSmallStyle because uppercase 'H' precedes
     * lowercase 'g'.
     */
    public static final int DragHandleStyle = 0x7f0e000e;

    public static final int DraggableListItemSmallStyle = 0x7f0e000f;

    public static final int ExpandableListItemDurationTimeTextStyle = 0x7f0e0010;

    public static final int ExpandableListItemMainTextStyle = 0x7f0e0011;

    public static final int ExpandableListItemSubTextStyle = 0x7f0e0012;

    public static final int ExpandableListItemTrackNoTextStyle = 0x7f0e0013;

    /**
     * The ListItem DurationTimeText and TrackNoText styles (0x7f0e0015, 0x7f0e0019) mirror the
     * Expandable ones at 0x7f0e0010 and 0x7f0e0013.
     */
    public static final int ListItemDurationTimeTextStyle = 0x7f0e0015;

    public static final int ListItemLargeStyle = 0x7f0e0016;

    public static final int ListItemMediumStyle = 0x7f0e0017;

    public static final int ListItemSmallStyle = 0x7f0e0018;

    public static final int ListItemTrackNoTextStyle = 0x7f0e0019;

    public static final int ListMainTextStyle = 0x7f0e001a;

    public static final int ListMainTextStyleWithoutShadow = 0x7f0e001b;

    public static final int ListSubTextStyle = 0x7f0e001c;
}
