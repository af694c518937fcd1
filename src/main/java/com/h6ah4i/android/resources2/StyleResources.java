/*
 * Re-exports style resource IDs from R.style as static int constants for the equalizer bands, the
 * audio effect labels, and list item text and rows. The @SuppressWarnings("unused") silences
 * warnings for constants that no code references. Each value is an ID to pass where a style or
 * text appearance resource is expected.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for style resources.
 */
@SuppressWarnings("unused")
public final class StyleResources {
    // Equalizer

    public final static int equalizer_band_container = R.style.equalizer_band_container;

    public final static int equalizer_band_seekbar = R.style.equalizer_band_seekbar;

    public final static int equalizer_band_guide_text = R.style.equalizer_band_guide_text;

    // AudioEffect commons

    public final static int audioeffect_title_textview = R.style.audioeffect_title_textview;

    public final static int audioeffect_textview_label_base = R.style.audioeffect_textview_label_base;

    public final static int audioeffect_textview_label = R.style.audioeffect_textview_label;

    // List items

    public final static int ListSubTextStyle = R.style.ListSubTextStyle;

    public final static int ListMainTextStyle = R.style.ListMainTextStyle;

    public final static int ListMainTextStyleWithoutShadow = R.style.ListMainTextStyleWithoutShadow;

    public final static int ListItemTrackNoTextStyle = R.style.ListItemTrackNoTextStyle;

    public final static int ListItemDurationTimeTextStyle = R.style.ListItemDurationTimeTextStyle;

    public final static int ListItemLargeStyle = R.style.ListItemLargeStyle;

    public final static int ListItemMediumStyle = R.style.ListItemMediumStyle;

    public final static int ListItemSmallStyle = R.style.ListItemSmallStyle;

    public final static int DraggableListItemSmallStyle = R.style.DraggableListItemSmallStyle;

    public final static int DragHandleStyle = R.style.DragHandleStyle;

    /**
     * The Expandable styles match the main, sub, duration and track number list text styles above,
     * as a separate set for expandable lists.
     */
    public final static int ExpandableListItemMainTextStyle = R.style.ExpandableListItemMainTextStyle;

    public final static int ExpandableListItemSubTextStyle = R.style.ExpandableListItemSubTextStyle;

    public final static int ExpandableListItemDurationTimeTextStyle = R.style.ExpandableListItemDurationTimeTextStyle;

    public final static int ExpandableListItemTrackNoTextStyle = R.style.ExpandableListItemTrackNoTextStyle;
}
