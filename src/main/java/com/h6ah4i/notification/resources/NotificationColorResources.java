/*
 * Two int constants, for a notification item separator and a large-notification background.
 */
package com.h6ah4i.notification.resources;

public final class NotificationColorResources {
	public static final int notification_item_separator = 2131296333;

	public static final int notification_large_background_color = 2131296334;
}
