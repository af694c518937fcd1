/*
 * Provides keys and defaults for repeat mode, shuffle, media-info-layer visibility and the
 * previously launched version code. It also offers methods that read the installed version code,
 * store the repeat mode and read the stored previous version code. The repeat-mode, shuffle and
 * version-code defaults are hard-coded, while the keys and the media-info-layer default come from
 * resources.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.InjectedPreferences;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer2.R;

public final class PlaybackSettings extends InjectedPreferences {

    public final String repeatModeKey;
    /**
     * Despite lacking a Default suffix, this is a fixed 0 set in the constructor, not the stored
     * repeat mode.
     */
    public final int repeatMode;

    public final String shuffleEnabledKey;
    public final boolean shuffleEnabledDefault;

    public final String mediaInfoLayerKey;
    public final boolean mediaInfoLayerDefault;

    public final String previousLaunchedVersionCodeKey;
    public final int previousVersionCodeDefault;

    public PlaybackSettings(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        // default values
        repeatMode = 0;
        shuffleEnabledDefault = false;
        previousVersionCodeDefault = -1;

        // get resources
        Resources res = this.context.getResources();

        // initialize fields
        repeatModeKey = res.getString(R.string.pref_key_repeat_mode);
        shuffleEnabledKey = res.getString(R.string.pref_key_shuffle_enabled);
        mediaInfoLayerKey = res.getString(R.string.pref_key_media_info_layer_is_visible);
        previousLaunchedVersionCodeKey = res.getString(R.string.pref_key_previous_launched_version_code);

        mediaInfoLayerDefault = res.getBoolean(R.bool.pref_default_value_media_info_layer_is_visible);
    }

    public final int getVersionCode() {
        final Context context = this.context;
        final PackageManager pm = context.getPackageManager();

        // Stays -1 when the package cannot be found, the same value getPreviousLaunchedVersionCode
        // returns when nothing is stored.
        int result = -1;
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            result =  packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    public final void setRepeatMode(int repeatMode) {
        // commit writes synchronously, and its success result is ignored.
        preferences.edit().putInt(repeatModeKey, repeatMode).commit();
    }

    public final int getPreviousLaunchedVersionCode() {
        return preferences.getInt(previousLaunchedVersionCodeKey, previousVersionCodeDefault);
    }
}
