/*
 * Reads notification settings from shared preferences: expanded size, ticker text, icon background
 * style, and album-art visibility for the normal, expanded and v21 layouts. The constructor
 * resolves keys and defaults from resources. The icon-style default is parsed with valueOf, so a
 * resource name that does not match throws during construction. The class only reads and has no
 * setters. getExpandedSize stores its value as a numeric string and parses it, and
 * getIconBackgroundStyle parses a stored constant name. A stored value that is not numeric, or not
 * a valid name, throws from those getters.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;

/**
 * The key fields are public so other code can write the entries these getters read.
 */
public final class NotificationPreferences extends PreferenceAccessor {
    public final String expandedSizeKey;
    public final String useTickerTextKey;
    public final String iconBackgroundStyleKey;
    public final String normalShowAlbumArtKey;
    public final String expandedShowAlbumArtKey;
    public final String v21ShowAlbumArtKey;

    public final static int EXPANDED_SIZE_MODE_0 = 0;
    public final static int EXPANDED_SIZE_MODE_1 = 1;
    public final static int EXPANDED_SIZE_MODE_2 = 2;

    /**
     * The defaults are instance fields because each is read from resources in the constructor.
     */
    public final int defaultExpandedSize;
    public final boolean defaultUseTickerText;
    public final NotificationIconBackgroundStyle defaultIconBackgroundStyle;
    public final boolean defaultNormalShowAlbumArt;
    public final boolean defaultExpandedShowAlbumArt;
    public final boolean defaultV21ShowAlbumArt;


    public NotificationPreferences(Context context, SharedPreferencesInjector prefsInjector) {
        super(context, prefsInjector);

        // `this.context` is already set by the superclass constructor.
        Resources r = this.context.getResources();

        expandedSizeKey = r.getString(StringIds.pref_key_notification_expanded_size);
        useTickerTextKey = r.getString(StringIds.pref_key_notification_use_ticker_text);
        iconBackgroundStyleKey = r.getString(StringIds.pref_key_notification_icon_background_style);
        normalShowAlbumArtKey = r.getString(StringIds.pref_key_notification_normal_show_albumart);
        expandedShowAlbumArtKey = r.getString(StringIds.pref_key_notification_expanded_show_albumart);
        v21ShowAlbumArtKey = r.getString(StringIds.pref_key_notification_v21_show_albumart);

        // The default is an int resource, but getExpandedSize reads a string key. It turns this
        // int into a string as the fallback and parses the result. For example, 1 becomes "1" and
        // then 1.
        defaultExpandedSize = r.getInteger(PreferenceResources.pref_default_value_notification_expanded_size);
        defaultUseTickerText = r.getBoolean(BooleanDefaultIds.pref_default_value_notification_use_ticker_text);
        // The resource string must exactly match Transparent, Dark, Light or Holo, or valueOf
        // throws and construction fails.
        defaultIconBackgroundStyle = NotificationIconBackgroundStyle.valueOf(r.getString(StringIds.pref_default_value_notification_icon_background_style));
        // Each of the three album-art flags has its own key and default, so the normal, expanded
        // and v21 layouts are set independently.
        defaultNormalShowAlbumArt = r.getBoolean(BooleanDefaultIds.pref_default_value_notification_normal_show_albumart);
        defaultExpandedShowAlbumArt = r.getBoolean(BooleanDefaultIds.pref_default_value_notification_expanded_show_albumart);
        defaultV21ShowAlbumArt = r.getBoolean(BooleanDefaultIds.pref_default_value_notification_v21_show_albumart);
    }

    // @formatter:off
    private boolean isNormalShowAlbumArt() { return prefs.getBoolean(normalShowAlbumArtKey, defaultNormalShowAlbumArt); }
    // @formatter:on

    // @formatter:off
    private boolean isExpandedShowAlbumArt() { return prefs.getBoolean(expandedShowAlbumArtKey, defaultExpandedShowAlbumArt); }
    // @formatter:on

    // @formatter:off
    private boolean isV21ShowAlbumArt() { return prefs.getBoolean(v21ShowAlbumArtKey, defaultV21ShowAlbumArt); }
    // @formatter:on

    // @formatter:off
    public int getExpandedSize() { return Integer.parseInt(prefs.getString(expandedSizeKey, Integer.toString(defaultExpandedSize))); }
    // @formatter:on

    // @formatter:off
    private boolean isUseTickerText() { return prefs.getBoolean(useTickerTextKey, defaultUseTickerText); }
    // @formatter:on

    // @formatter:off
    public NotificationIconBackgroundStyle getIconBackgroundStyle() { return NotificationIconBackgroundStyle.valueOf(prefs.getString(iconBackgroundStyleKey, defaultIconBackgroundStyle.name())); }
    // @formatter:on
}
