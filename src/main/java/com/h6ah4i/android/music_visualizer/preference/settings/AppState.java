/*
 * Keeps app-wide state in shared preferences: the repeat and shuffle modes, a shuffle-state
 * string, whether the media info layer and control bar are visible, whether the first-launch and
 * version-up messages were shown, and the version code saved at last launch. The constructor
 * resolves every key from string resources and the two visibility defaults from boolean resources,
 * so `context` must be usable during construction. The other defaults are constants. Each setter
 * writes one key through a new editor passed to EditorCompat.apply. Each getter reads that key
 * with its matching default. Version tracking compares the package manager's current code with the
 * saved one.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;

public final class AppState extends PreferenceAccessor {
    /**
     * Repeat modes are stored as plain ints under repeatModeKey. getRepeatMode returns
     * REPEAT_MODE_OFF when nothing has been written yet.
     */
    public final static int REPEAT_MODE_OFF = 0;
    public final static int REPEAT_MODE_ONE = 1;
    public final static int REPEAT_MODE_ALL = 2;
    public final int defaultRepeatMode = REPEAT_MODE_OFF;
    public final String repeatModeKey;

    /**
     * Shuffle modes are stored as ints under shuffleModeKey, in the same way as the repeat modes.
     */
    public final static int SHUFFLE_MODE_OFF = 0;
    public final static int SHUFFLE_MODE_ON = 1;
    public final int defaultShuffleMode = SHUFFLE_MODE_OFF;
    public final String shuffleModeKey;

    public final String defaultShuffleStates = "";
    public final String shuffleStatesKey;

    /**
     * Because of this -1 sentinel, isVersionUpgraded reports an upgrade before any code has been
     * saved. For example, a current code of 12 compares greater than -1.
     */
    public final int defaultPreviousVersionCode = -1;
    public final String previousVersionCodeKey;

    public final boolean defaultFirstLaunchMessageDisplayed = false;
    public final boolean defaultVersionUpMessageDisplayed = false;
    public final String firstLaunchMessageDisplayedKey;
    public final String versionUpMessageDisplayedKey;

    public final String mediaInfoLayerVisibleKey;
    public final String mediaControlBarVisibleKey;

    /**
     * These defaults come from boolean resources, not constants, so they are instance fields
     * assigned in the constructor.
     */
    public final boolean defaultMediaInfoLayerVisible;
    public final boolean defaultMediaControlBarVisible;

    public AppState(Context context, SharedPreferencesInjector prefsInjector) {
        super(context, prefsInjector);

        // `this.context` is assigned by the superclass constructor, so it is ready to read
        // resources here. Each key is looked up once and kept for the life of the object.
        Resources r = this.context.getResources();

        repeatModeKey = r.getString(StringIds.pref_key_repeat_mode);
        shuffleModeKey = r.getString(StringIds.pref_key_shuffle_mode);
        shuffleStatesKey = r.getString(StringIds.pref_key_shuffle_states);
        previousVersionCodeKey = r.getString(StringIds.pref_key_previous_launched_version_code);
        firstLaunchMessageDisplayedKey = r.getString(StringIds.pref_key_first_launch_message_is_displayed);
        versionUpMessageDisplayedKey = r.getString(StringIds.pref_key_version_up_message_is_displayed);
        mediaInfoLayerVisibleKey = r.getString(StringIds.pref_key_media_info_layer_is_visible);
        mediaControlBarVisibleKey = r.getString(StringIds.pref_key_media_control_bar_is_visible);

        defaultMediaInfoLayerVisible = r.getBoolean(BooleanDefaultIds.pref_default_value_media_info_layer_is_visible);
        defaultMediaControlBarVisible = r.getBoolean(BooleanDefaultIds.pref_default_value_media_control_bar_is_visible);
    }

    private void setShuffleMode(int mode) {
        // Any int is written without a range check, so callers must pass one of the SHUFFLE_MODE_*
        // values.
        EditorCompat.apply(prefs.edit().putInt(shuffleModeKey, mode));
    }

    // @formatter:off
    private int getShuffleMode() { return prefs.getInt(shuffleModeKey, defaultShuffleMode); }
    // @formatter:on

    private void setShuffleStates(String value) {
        EditorCompat.apply(prefs.edit().putString(shuffleStatesKey, value));
    }

    private String getShuffleStates() { return prefs.getString(shuffleStatesKey, ""); }

    private void setRepeatMode(int mode) {
        // As with shuffle mode, the value is stored as given, and callers are expected to pass
        // REPEAT_MODE_* values.
        EditorCompat.apply(prefs.edit().putInt(repeatModeKey, mode));
    }

    // @formatter:off
    private int getRepeatMode() { return prefs.getInt(repeatModeKey, defaultRepeatMode); }
    // @formatter:on

    public void setFirstLaunchMessageDisplayed(boolean value) {
        // Once the app sets this to true, isFirstLaunchMessageDisplayed keeps returning true until
        // it is written false again. The default is false.
        EditorCompat.apply(prefs.edit().putBoolean(firstLaunchMessageDisplayedKey, value));
    }

    // @formatter:off
    public boolean isFirstLaunchMessageDisplayed() { return prefs.getBoolean(firstLaunchMessageDisplayedKey, defaultFirstLaunchMessageDisplayed); }
    public boolean isVersionUpMessageDisplayed() { return prefs.getBoolean(versionUpMessageDisplayedKey, defaultVersionUpMessageDisplayed); }
    public void setVersionUpMessageDisplayed(boolean value)
    {
        EditorCompat.apply(prefs.edit().putBoolean(versionUpMessageDisplayedKey, value));
    }
    // @formatter:on

    // @formatter:off
    public void setMediaInfoLayerVisible(boolean value) { EditorCompat.apply(prefs.edit().putBoolean(mediaInfoLayerVisibleKey, value)); }
    /**
     * If nothing is stored, this falls back to the resource default read in the constructor, not
     * to a constant.
     */
    private boolean isMediaInfoLayerVisible() { return prefs.getBoolean(mediaInfoLayerVisibleKey, defaultMediaInfoLayerVisible); }
    // @formatter:on

    // @formatter:off
    public void setMediaControlBarVisible(boolean value) { EditorCompat.apply(prefs.edit().putBoolean(mediaControlBarVisibleKey, value)); }
    private boolean isMediaControlBarVisible() { return prefs.getBoolean(mediaControlBarVisibleKey, defaultMediaControlBarVisible); }
    // @formatter:on

    public int getCurrentVersionCode() {
        // The app's own package is looked up by name. If it is not found, -1 is returned, which
        // equals defaultPreviousVersionCode, so isVersionUpgraded then compares -1 > saved value
        // and is false on a fresh install.
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    // @formatter:off
    private boolean isVersionUpgraded() { return (getCurrentVersionCode() > getPreviousVersionCode()); }
    /**
     * This writes the current code as the previous one. After it runs, isVersionUpgraded compares
     * the code with itself and returns false, so an upgrade must be checked before this call. For
     * example, with saved 11 and current 12, check first (true), then save (later checks are
     * false).
     */
    private void saveCurrentVersionCode() { EditorCompat.apply(prefs.edit().putInt(previousVersionCodeKey, getCurrentVersionCode())); }
    /**
     * Returns -1 until saveCurrentVersionCode has run at least once.
     */
    public int getPreviousVersionCode() { return prefs.getInt(previousVersionCodeKey, defaultPreviousVersionCode); }
    // @formatter:on
}
