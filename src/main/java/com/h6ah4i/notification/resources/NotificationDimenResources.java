/*
 * Int constants for notification button, album art, separator and text sizes. Fields are declared
 * alphabetically, so the values are not in order. The button entries run 2131361884 to 2131361888;
 * normal album art and the three text sizes run 2131361889 to 2131361893; the large, medium and
 * separator entries run 2131361894 to 2131361902. As compile-time constants, they are inlined into
 * any class that uses them.
 */
package com.h6ah4i.notification.resources;

public final class NotificationDimenResources {
	public static final int notification_button_height_1 = 2131361884;

	public static final int notification_button_height_2 = 2131361885;

	public static final int notification_button_width_1 = 2131361886;

	public static final int notification_button_width_1_alt = 2131361887;

	public static final int notification_button_width_2 = 2131361888;

	public static final int notification_large_album_art_height = 2131361894;

	public static final int notification_large_album_art_max_width = 2131361895;

	public static final int notification_large_button_height_1 = 2131361896;

	public static final int notification_large_button_height_2 = 2131361897;

	public static final int notification_large_button_width_2 = 2131361898;

	public static final int notification_medium_album_art_height = 2131361899;

	public static final int notification_medium_album_art_width = 2131361900;

	public static final int notification_normal_album_art_height = 2131361889;

	public static final int notification_normal_album_art_width = 2131361890;

	public static final int notification_separator_thick_h = 2131361901;

	public static final int notification_separator_thick_v = 2131361902;

	public static final int notification_subtext_size = 2131361891;

	public static final int notification_text_size = 2131361892;

	public static final int notification_title_text_size = 2131361893;
}
