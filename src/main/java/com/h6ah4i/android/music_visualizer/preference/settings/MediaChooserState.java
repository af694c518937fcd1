/*
 * Holds media chooser settings, plus the chooser's saved state: the last page id and one long
 * argument for that page. The constructor resolves keys and defaults from resources. The
 * page-config default is built by toSet from a string array, and the separator-style default is
 * parsed with valueOf, which throws on a name that does not match. getPageConfig reads the stored
 * string set through EditorCompat.getStringSet, falling back to that default set, and hands it
 * with the resources to ChooserPageConfig.orderedPageConfigs, which returns the ordered list. The
 * saved-state pair is written one key at a time by its setters, or both together by
 * clearSavedState.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.model.VisualizerStyle;
import com.h6ah4i.android.music_visualizer.preference.renderer2.ChooserPageConfig;

import java.util.List;
import java.util.Set;

public final class MediaChooserState extends PreferenceAccessor {
    /**
     * getLastPageId returns this when nothing is saved, and clearSavedState writes it, so a
     * cleared state and a never-saved state read back the same.
     */
    public final static String EMPTY_STRING = "";
    /**
     * This is used both as the read fallback and as the value written by clearSavedState, so after
     * a clear getLastPageLongArg returns 1, just as it does before any save.
     */
    public final static long DEFAULT_PAGE_ARG = 1;
    public final String lastPageIdKey;
    public final String lastPageLongArgKey;
    public final String tabsOnBottomKey;
    public final String enqueueAsDefaultKey;
    public final String fullscreenKey;
    public final String pageConfigKey;
    public final String initialPageKey;
    public final String autoOpenOnStartupKey;
    public final String alphabetSeparatorStyleKey;

    public final boolean defaultTabsOnBottom;
    public final boolean defaultEnqueueAsDefault;
    public final boolean defaultFullscreen;
    /**
     * This is a raw Set built once from the resource array and shared by every getPageConfig call
     * that finds no stored value.
     */
    public final Set defaultPageConfig;
    public final String defaultInitialPage;
    public final boolean defaultAutoOpenOnStartup;
    public final VisualizerStyle defaultAlphabetSeparatorStyle;

    public MediaChooserState(Context context, SharedPreferencesInjector prefsInjector) {
        super(context, prefsInjector);

        Resources r = this.context.getResources();

        lastPageIdKey = r.getString(StringIds.pref_key_media_chooser_saved_state_last_page_id);
        lastPageLongArgKey = r.getString(StringIds.pref_key_media_chooser_saved_state_last_page_long_arg_1);
        tabsOnBottomKey = r.getString(StringIds.pref_key_media_chooser_tabs_on_bottom);
        enqueueAsDefaultKey = r.getString(StringIds.pref_key_media_chooser_enqueue_as_default);
        fullscreenKey = r.getString(StringIds.pref_key_media_chooser_fullscreen);
        pageConfigKey = r.getString(StringIds.pref_key_media_chooser_page_config);
        initialPageKey = r.getString(StringIds.pref_key_media_chooser_initial_page);
        autoOpenOnStartupKey = r.getString(StringIds.pref_key_media_chooser_auto_open_on_app_startup);
        alphabetSeparatorStyleKey = r.getString(StringIds.pref_key_media_chooser_alphabet_separator_style);

        defaultTabsOnBottom = r.getBoolean(BooleanDefaultIds.pref_default_value_media_chooser_tabs_on_bottom);
        defaultEnqueueAsDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_media_chooser_enqueue_as_default);
        defaultFullscreen = r.getBoolean(BooleanDefaultIds.pref_default_value_media_chooser_fullscreen);
        // The resource array is turned into a set to suit the string-set preference type that
        // getPageConfig reads.
        defaultPageConfig = toSet(r.getStringArray(ResourceIds.pref_default_values_media_chooser_page_config));
        defaultInitialPage = r.getString(StringIds.pref_default_value_media_chooser_initial_page);
        defaultAutoOpenOnStartup = r.getBoolean(BooleanDefaultIds.pref_default_value_media_chooser_auto_open_on_app_startup);
        // The default style must be an exact VisualizerStyle constant name, or construction throws
        // IllegalArgumentException.
        defaultAlphabetSeparatorStyle = VisualizerStyle.valueOf(r.getString(StringIds.pref_default_value_media_chooser_alphabet_separator_style));
    }

    // @formatter:off
    public List getPageConfig() { return ChooserPageConfig.orderedPageConfigs(context.getResources(), EditorCompat.getStringSet(prefs, pageConfigKey, defaultPageConfig)); }
    // @formatter:on

    // @formatter:off
    private boolean isTabsOnBottom() { return prefs.getBoolean(tabsOnBottomKey, defaultTabsOnBottom); }
    // @formatter:on

    // @formatter:off
    private boolean isEnqueueAsDefault() { return prefs.getBoolean(enqueueAsDefaultKey, defaultEnqueueAsDefault); }
    // @formatter:on

    // @formatter:off
    private boolean isFullscreen() { return prefs.getBoolean(fullscreenKey, defaultFullscreen); }
    // @formatter:on

    // @formatter:off
    public String getInitialPage() { return prefs.getString(initialPageKey, defaultInitialPage); }
    // @formatter:on

    // @formatter:off
    private boolean isAutoOpenOnStartup() { return prefs.getBoolean(autoOpenOnStartupKey, defaultAutoOpenOnStartup); }
    // @formatter:on

    // @formatter:off
    public VisualizerStyle getAlphabetSeparatorStyle() { return VisualizerStyle.valueOf(prefs.getString(alphabetSeparatorStyleKey, defaultAlphabetSeparatorStyle.name())); }
    // @formatter:on

    private String getLastPageId() {
        // Returns EMPTY_STRING when no page has been saved or after clearSavedState.
        return prefs.getString(lastPageIdKey, EMPTY_STRING);
    }

    /**
     * This writes only the id. The long argument is saved by a separate apply, so the two are not
     * committed as one edit.
     */
    private void setLastPageId(String lastPageId) {
        EditorCompat.apply(prefs.edit().putString(lastPageIdKey, lastPageId));
    }

    /**
     * Stored as a native long. Reading the key after it was written as another type would throw
     * ClassCastException.
     */
    private long getLastPageLongArg() {
        return prefs.getLong(lastPageLongArgKey, DEFAULT_PAGE_ARG);
    }

    private void setLastPageLongArg(long arg) {
        EditorCompat.apply(prefs.edit().putLong(lastPageLongArgKey, arg));
    }

    /**
     * Both keys are reset in one editor and one apply, so the id and its argument change together
     * instead of through two separate writes.
     */
    private void clearSavedState() {
        EditorCompat.apply(prefs.edit()
                .putString(lastPageIdKey, EMPTY_STRING)
                .putLong(lastPageLongArgKey, DEFAULT_PAGE_ARG));
    }
}
