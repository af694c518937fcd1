/*
 * Int constants for a status bar image button style and a family of TextAppearance styles. The
 * LargeView value 2131624025 sits apart from the consecutive range 2131624016 to 2131624020.
 */
package com.h6ah4i.notification.resources;

public final class NotificationStyleResources {
	public static final int ImageButton_StatusBar = 2131624011;

	public static final int TextAppearance = 2131624016;

	public static final int TextAppearance_StatusBar = 2131624017;

	public static final int TextAppearance_StatusBar_EventContent = 2131624018;

	public static final int TextAppearance_StatusBar_EventContent_Info = 2131624019;

	public static final int TextAppearance_StatusBar_EventContent_Info_LargeView = 2131624025;

	public static final int TextAppearance_StatusBar_EventContent_Title = 2131624020;
}
