/*
 * Reads wallpaper image and idle settings: whether to use an alternative image, whether it
 * scrolls, and an idle detection delay, each falling back to a resource default. Six keys are
 * resolved in the constructor, but only three have defaults and getters here; the scrollable,
 * landscape and portrait image keys are exposed only as fields. toggleBooleanPreference flips any
 * boolean key it is given.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class WallpaperPreferences extends PreferenceAccessor {
    /**
     * These defaults are private, so other code sees them only as the getters' fallback values.
     */
    private final boolean defaultUseAlternativeImage;
    private final boolean defaultEnableScrolling;
    private final int defaultIdleDetectionDelay;

    public final String useAlternativeImageKey;
    public final String scrollableImageKey;
    public final String landscapeImageKey;
    public final String portraitImageKey;
    public final String enableScrollingKey;
    public final String idleDetectionDelayKey;

    public WallpaperPreferences(Context context, SharedPreferencesInjector preferencesInjector) {
        super(context, preferencesInjector);

        Resources r = context.getResources();

        useAlternativeImageKey = r.getString(StringIds.pref_key_wallpaper_use_alternative_image);
        scrollableImageKey = r.getString(StringIds.pref_key_wallpaper_alternative_image_scrollable);
        landscapeImageKey = r.getString(StringIds.pref_key_wallpaper_alternative_image_landscape);
        portraitImageKey = r.getString(StringIds.pref_key_wallpaper_alternative_image_portrait);
        enableScrollingKey = r
                .getString(StringIds.pref_key_wallpaper_enable_alternative_image_scrolling);
        idleDetectionDelayKey = r.getString(StringIds.pref_key_wallpaper_idle_detection_delay);

        defaultUseAlternativeImage = r
                .getBoolean(BooleanDefaultIds.pref_default_value_wallpaper_use_alternative_image);
        defaultEnableScrolling = r
                .getBoolean(BooleanDefaultIds.pref_default_value_wallpaper_enable_alternative_image_scrolling);
        defaultIdleDetectionDelay = r
                .getInteger(PreferenceResources.pref_default_value_wallpaper_idle_detection_delay);
    }

    /**
     * Reads the current value with false as the fallback rather than the key's resource default,
     * so for an unset key the first toggle always stores true. For example, with
     * useAlternativeImageKey unset and its default true, isUseAlternativeImage reads true both
     * before and after the first toggle. Any key may be passed, not only those of this class.
     */
    public final void toggleBooleanPreference(String key) {
        boolean current = preferences.getBoolean(key, false);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putBoolean(key, !current);
        EditorCompat.apply(editor);
    }

    public final boolean isUseAlternativeImage() {
        return preferences.getBoolean(useAlternativeImageKey, defaultUseAlternativeImage);
    }

    public final boolean isEnableScrolling() {
        return preferences.getBoolean(enableScrollingKey, defaultEnableScrolling);
    }

    /**
     * Returns the stored integer as is; its range is not checked here.
     */
    public final int getIdleDetectionDelay() {
        return preferences.getInt(idleDetectionDelayKey, defaultIdleDetectionDelay);
    }

}
