/*
 * Notification icon background styles, which NotificationPreferences saves and parses by constant
 * name.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

public enum NotificationIconBackgroundStyle {
    Transparent,
    Dark,
    Light,
    Holo,
}
