/*
 * Holds one public integer constant, app_supported_locales.
 */
package com.h6ah4i.android.music_visualizer.strings;

public final class LocaleResources {
    public static final int app_supported_locales = 2131165184;
}
