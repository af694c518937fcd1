/*
 * Turns small integer selectors for a widget's text layout, background colour, corner radius,
 * opacity step and button icon into Android resource ids by computing an offset into flat lookup
 * tables of LayoutIds and DrawableIds constants. Each getter clamps an out-of-range offset to the
 * first table entry rather than throwing, so bad input yields a valid default resource. The public
 * int constants are the selector values, and their numbering must stay in step with the table
 * order. All members are static.
 */
package com.h6ah4i.android.resourceids;

public final class AppWidgetResources {
	/**
	 * Private so the class is only used through its static members.
	 */
	private AppWidgetResources() {
	}

	public final static int STATE_NONE   = 0;
	public final static int STATE_ACTIVE = 1;
	
	/**
	 * Indices into LAYOUT_RES_IDS: 0 picks the black-text layout, 1 the white-text one.
	 */
	public final static int LAYOUT_BLACK_TEXT = 0;
	public final static int LAYOUT_WHITE_TEXT = 1;
	
	/**
	 * Values for the opacityType argument of getBackgroundRes; each selects a 33-entry block, 0
	 * the black drawables and 1 the white ones.
	 */
	public final static int OPACITY_BLACK = 0;
	public final static int OPACITY_WHITE = 1;

	/**
	 * Values for radiusType; each step moves 11 entries, selecting the radius_0, radius_2 or
	 * radius_5 run inside a colour block.
	 */
	public final static int BACKGROUND_RADIUS_0 = 0;
	public final static int BACKGROUND_RADIUS_2 = 1;
	public final static int BACKGROUND_RADIUS_5 = 2;

	/**
	 * Positions within each 12-entry half of BUTTON_ICON_RES_IDS, so their order must match the
	 * table's order.
	 */
	public final static int BUTTON_ICON_CONFIG             = 0;
	public final static int BUTTON_ICON_CONFIG_ALT         = 1;
	public final static int BUTTON_ICON_SHUFFLE            = 2;
	public final static int BUTTON_ICON_SHUFFLE_ACTIVE     = 3;
	public final static int BUTTON_ICON_REPEAT             = 4;
	public final static int BUTTON_ICON_REPEAT_ACTIVE      = 5;
	public final static int BUTTON_ICON_REPEAT_ONCE_ACTIVE = 6;
	public final static int BUTTON_ICON_PREVIOUS           = 7;
	public final static int BUTTON_ICON_PLAY               = 8;
	public final static int BUTTON_ICON_PAUSE              = 9;
	public final static int BUTTON_ICON_NEXT               = 10;
	public final static int BUTTON_ICON_SWITCH_RENDERER    = 11;
	
	/**
	 * Opacity steps for getBackgroundRes; each radius run holds 11 drawables from opacity 0 to 100
	 * in tens, so index 10 also resolves even though no constant names it.
	 */
	public final static int BACKGROUND_OPACITY_INDEX_0 = 0;
	public final static int BACKGROUND_OPACITY_INDEX_1 = 1;
	public final static int BACKGROUND_OPACITY_INDEX_2 = 2;
	public final static int BACKGROUND_OPACITY_INDEX_3 = 3;
	public final static int BACKGROUND_OPACITY_INDEX_4 = 4;
	public final static int BACKGROUND_OPACITY_INDEX_5 = 5;
	public final static int BACKGROUND_OPACITY_INDEX_6 = 6;
	public final static int BACKGROUND_OPACITY_INDEX_7 = 7;
	public final static int BACKGROUND_OPACITY_INDEX_8 = 8;
	public final static int BACKGROUND_OPACITY_INDEX_9 = 9;
	public final static int MAX_BACKGROUND_OPACITY = 100;

	private final static int[] LAYOUT_RES_IDS = new int[] {
			LayoutIds.appwidget_layout_4x1_black_text,
			LayoutIds.appwidget_layout_4x1_white_text
	};
	
	/**
	 * Laid out colour-major: 2 colours x 3 radii x 11 opacity steps = 66 entries, the shape
	 * getBackgroundRes relies on.
	 */
	private final static int[] BACKGROUND_RES_IDS = new int[] {
		// black
		DrawableIds.bg_appwidget_black_opacity_0_radius_0,
		DrawableIds.bg_appwidget_black_opacity_10_radius_0,
		DrawableIds.bg_appwidget_black_opacity_20_radius_0,
		DrawableIds.bg_appwidget_black_opacity_30_radius_0,
		DrawableIds.bg_appwidget_black_opacity_40_radius_0,
		DrawableIds.bg_appwidget_black_opacity_50_radius_0,
		DrawableIds.bg_appwidget_black_opacity_60_radius_0,
		DrawableIds.bg_appwidget_black_opacity_70_radius_0,
		DrawableIds.bg_appwidget_black_opacity_80_radius_0,
		DrawableIds.bg_appwidget_black_opacity_90_radius_0,
		DrawableIds.bg_appwidget_black_opacity_100_radius_0,

		DrawableIds.bg_appwidget_black_opacity_0_radius_2,
		DrawableIds.bg_appwidget_black_opacity_10_radius_2,
		DrawableIds.bg_appwidget_black_opacity_20_radius_2,
		DrawableIds.bg_appwidget_black_opacity_30_radius_2,
		DrawableIds.bg_appwidget_black_opacity_40_radius_2,
		DrawableIds.bg_appwidget_black_opacity_50_radius_2,
		DrawableIds.bg_appwidget_black_opacity_60_radius_2,
		DrawableIds.bg_appwidget_black_opacity_70_radius_2,
		DrawableIds.bg_appwidget_black_opacity_80_radius_2,
		DrawableIds.bg_appwidget_black_opacity_90_radius_2,
		DrawableIds.bg_appwidget_black_opacity_100_radius_2,
		
		DrawableIds.bg_appwidget_black_opacity_0_radius_5,
		DrawableIds.bg_appwidget_black_opacity_10_radius_5,
		DrawableIds.bg_appwidget_black_opacity_20_radius_5,
		DrawableIds.bg_appwidget_black_opacity_30_radius_5,
		DrawableIds.bg_appwidget_black_opacity_40_radius_5,
		DrawableIds.bg_appwidget_black_opacity_50_radius_5,
		DrawableIds.bg_appwidget_black_opacity_60_radius_5,
		DrawableIds.bg_appwidget_black_opacity_70_radius_5,
		DrawableIds.bg_appwidget_black_opacity_80_radius_5,
		DrawableIds.bg_appwidget_black_opacity_90_radius_5,
		DrawableIds.bg_appwidget_black_opacity_100_radius_5,

		// white
		DrawableIds.bg_appwidget_white_opacity_0_radius_0,
		DrawableIds.bg_appwidget_white_opacity_10_radius_0,
		DrawableIds.bg_appwidget_white_opacity_20_radius_0,
		DrawableIds.bg_appwidget_white_opacity_30_radius_0,
		DrawableIds.bg_appwidget_white_opacity_40_radius_0,
		DrawableIds.bg_appwidget_white_opacity_50_radius_0,
		DrawableIds.bg_appwidget_white_opacity_60_radius_0,
		DrawableIds.bg_appwidget_white_opacity_70_radius_0,
		DrawableIds.bg_appwidget_white_opacity_80_radius_0,
		DrawableIds.bg_appwidget_white_opacity_90_radius_0,
		DrawableIds.bg_appwidget_white_opacity_100_radius_0,

		DrawableIds.bg_appwidget_white_opacity_0_radius_2,
		DrawableIds.bg_appwidget_white_opacity_10_radius_2,
		DrawableIds.bg_appwidget_white_opacity_20_radius_2,
		DrawableIds.bg_appwidget_white_opacity_30_radius_2,
		DrawableIds.bg_appwidget_white_opacity_40_radius_2,
		DrawableIds.bg_appwidget_white_opacity_50_radius_2,
		DrawableIds.bg_appwidget_white_opacity_60_radius_2,
		DrawableIds.bg_appwidget_white_opacity_70_radius_2,
		DrawableIds.bg_appwidget_white_opacity_80_radius_2,
		DrawableIds.bg_appwidget_white_opacity_90_radius_2,
		DrawableIds.bg_appwidget_white_opacity_100_radius_2,
		
		DrawableIds.bg_appwidget_white_opacity_0_radius_5,
		DrawableIds.bg_appwidget_white_opacity_10_radius_5,
		DrawableIds.bg_appwidget_white_opacity_20_radius_5,
		DrawableIds.bg_appwidget_white_opacity_30_radius_5,
		DrawableIds.bg_appwidget_white_opacity_40_radius_5,
		DrawableIds.bg_appwidget_white_opacity_50_radius_5,
		DrawableIds.bg_appwidget_white_opacity_60_radius_5,
		DrawableIds.bg_appwidget_white_opacity_70_radius_5,
		DrawableIds.bg_appwidget_white_opacity_80_radius_5,
		DrawableIds.bg_appwidget_white_opacity_90_radius_5,
		DrawableIds.bg_appwidget_white_opacity_100_radius_5
		
	};
	
	/**
	 * Twelve black icons, then twelve white icons, each half in BUTTON_ICON_ order.
	 */
	private final static int[] BUTTON_ICON_RES_IDS = new int[] {
		DrawableIds.ic_appwidget_button_config_black,
		DrawableIds.ic_appwidget_button_config_alt_black,
		DrawableIds.ic_appwidget_button_shuffle_off_black,
		DrawableIds.ic_appwidget_button_shuffle_on_black,
		DrawableIds.ic_appwidget_button_repeat_none_black,
		DrawableIds.ic_appwidget_button_repeat_all_black,
		DrawableIds.ic_appwidget_button_repeat_one_black,
		DrawableIds.ic_appwidget_button_previous_black,
		DrawableIds.ic_appwidget_button_play_black,
		DrawableIds.ic_appwidget_button_pause_black,
		DrawableIds.ic_appwidget_button_next_black,
		DrawableIds.ic_appwidget_button_switch_renderer_black,

		DrawableIds.ic_appwidget_button_config_white,
		DrawableIds.ic_appwidget_button_config_alt_white,
		DrawableIds.ic_appwidget_button_shuffle_off_white,
		DrawableIds.ic_appwidget_button_shuffle_on_white,
		DrawableIds.ic_appwidget_button_repeat_none_white,
		DrawableIds.ic_appwidget_button_repeat_all_white,
		DrawableIds.ic_appwidget_button_repeat_one_white,
		DrawableIds.ic_appwidget_button_previous_white,
		DrawableIds.ic_appwidget_button_play_white,
		DrawableIds.ic_appwidget_button_pause_white,
		DrawableIds.ic_appwidget_button_next_white,
		DrawableIds.ic_appwidget_button_switch_renderer_white,
	};		
	
	/**
	 * Any type outside 0 to 1 falls back to index 0, the black-text layout.
	 */
	public static int getLayoutRes(int type) {
		if (type < 0 || type >= LAYOUT_RES_IDS.length) {
			type = 0;
		}
		
		return LAYOUT_RES_IDS[type];
	}
	
	/**
	 * state chooses the half and index the icon inside it; for state 1 with BUTTON_ICON_PLAY the
	 * offset is 1 * 12 + 8 = 20, the white play icon.
	 */
	public static int getButtonIconRes(int state, int index) {
		// Relies on both halves having equal length; here 24 / 2 = 12.
		int iconCount = BUTTON_ICON_RES_IDS.length / 2;
		int resOffset = state * iconCount + index;
		
		// An offset outside 0 to 23 becomes 0, the black config icon.
		if (resOffset < 0 || resOffset >= BUTTON_ICON_RES_IDS.length) {
			resOffset = 0;
		}

		return BUTTON_ICON_RES_IDS[resOffset];
	}
	
	/**
	 * The multipliers 33 and 11 are fixed, so adding a colour, radius or opacity step to
	 * BACKGROUND_RES_IDS also means changing them.
	 */
	public static int getBackgroundRes(int opacityType, int opacityIndex, int radiusType) {
		// For example white (1), radius type 1 and opacity index 3 give 33 + 11 + 3 = 47, the
		// white opacity 30, radius 2 drawable.
		int resOffset = (opacityType * 33 + radiusType * 11 + opacityIndex);
		
		// Offsets outside 0 to 65 fall back to the black, opacity 0, radius 0 drawable.
		if (resOffset < 0 || resOffset >= BACKGROUND_RES_IDS.length) {
			resOffset = 0;
		}

		return BACKGROUND_RES_IDS[resOffset];
	}
	
}
