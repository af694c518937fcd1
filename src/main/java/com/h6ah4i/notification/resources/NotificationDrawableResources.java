/*
 * Int constants for notification icons, media button images and icon background variants. Values
 * rise in declaration order, with one jump after ic_notify_transparent_icon to ic_status_app and
 * another to the notification_ic_button run. The six notify_panel_notification_icon_bg entries end
 * at 2130837754. As compile-time constants, each caller holds its own copy of every value.
 */
package com.h6ah4i.notification.resources;

public final class NotificationDrawableResources {
	public static final int ic_notification_material = 2130837726;

	public static final int ic_notify_app_bg = 2130837727;

	public static final int ic_notify_transparent_icon = 2130837728;

	public static final int ic_status_app = 2130837735;

	public static final int notification_ic_button_close = 2130837743;

	public static final int notification_ic_button_close_2 = 2130837744;

	public static final int notification_ic_button_next = 2130837745;

	public static final int notification_ic_button_pause = 2130837746;

	public static final int notification_ic_button_play = 2130837747;

	public static final int notification_ic_button_prev = 2130837748;

	public static final int notify_panel_notification_icon_bg_dark = 2130837749;

	public static final int notify_panel_notification_icon_bg_holo = 2130837750;

	public static final int notify_panel_notification_icon_bg_honeycomb_bitmap = 2130837751;

	public static final int notify_panel_notification_icon_bg_ics_bitmap = 2130837752;

	public static final int notify_panel_notification_icon_bg_light = 2130837753;

	public static final int notify_panel_notification_icon_bg_transparent = 2130837754;
}
