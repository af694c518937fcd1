/*
 * Five int constants for the large, medium and normal notification layout variants, with
 * consecutive values from 2130903088 to 2130903092.
 */
package com.h6ah4i.notification.resources;

public final class NotificationLayoutResources {
	public static final int notification_large = 2130903088;

	public static final int notification_large_no_albumart = 2130903089;

	public static final int notification_medium = 2130903090;

	public static final int notification_normal = 2130903091;

	public static final int notification_normal_alt = 2130903092;
}
