/*
 * Int constants naming the views of the notification layouts: album art, the close, previous,
 * play/pause and next buttons, the icon, title and text areas, and their containers. The values
 * are not contiguous, and none repeats another value here or in IdResources.
 */
package com.h6ah4i.notification.resources;

public final class NotificationIdResources {
	public static final int albumArt1 = 2131427364;

	public static final int albumArt2 = 2131427365;

	public static final int albumArtContainer = 2131427351;

	public static final int buttonClose = 2131427485;

	public static final int buttonNext = 2131427361;

	public static final int buttonPlayPause = 2131427360;

	public static final int buttonPrev = 2131427488;

	public static final int buttonsContainer = 2131427357;

	public static final int buttonsTextsSeparator = 2131427489;

	public static final int icon = 2131427483;

	public static final int iconTextCloseButtonContainer = 2131427481;

	public static final int notification_icon_bg = 2131427482;

	public static final int status_bar_latest_event_content = 2131427480;

	public static final int text = 2131427487;

	public static final int text2 = 2131427490;

	public static final int textsContainer = 2131427484;

	public static final int title = 2131427486;
}
