/*
 * Reads six boolean settings from shared preferences: scrobbling, advanced info, two workaround
 * flags, the blank-screen renderer and same-directory album art. Each key and its default are
 * resolved from string and boolean resources once, in the constructor. Getters read a native
 * boolean with the matching resource default. The only write is setEnforceGlobalAudioSessionDone,
 * which sets the enforce-global-audio-session flag to true.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;

/**
 * Each flag has a public key field and a public default field, so other code can reach the same
 * entries and fall back the same way as the getters here.
 */
public final class MiscPreferences extends PreferenceAccessor {
    public final String useScrobblingKey;
    public final String advancedInfoKey;
    public final String enforceGlobalAudioSessionKey;
    public final String avoidTunnelPlayerKey;
    public final String enableBlankScreenRendererKey;
    public final String preferSameDirAlbumArtKey;

    public final boolean defaultUseScrobbling;
    public final boolean defaultAdvancedInfo;
    public final boolean defaultEnforceGlobalAudioSession;
    public final boolean defaultAvoidTunnelPlayer;
    public final boolean defaultEnableBlankScreenRenderer;
    public final boolean defaultPreferSameDirAlbumArt;

    /**
     * `context` is set by the superclass constructor before resources are read below.
     */
    public MiscPreferences(Context context, SharedPreferencesInjector prefsInjector) {
        super(context, prefsInjector);

        Resources r = this.context.getResources();

        useScrobblingKey = r.getString(StringIds.pref_key_use_scrobbling);
        advancedInfoKey = r.getString(StringIds.pref_key_advanced_info);
        // This key is shared by isEnforceGlobalAudioSession and setEnforceGlobalAudioSessionDone.
        // The getter reads the flag and the setter writes it.
        enforceGlobalAudioSessionKey = r.getString(StringIds.pref_key_workaround_enforce_global_audio_session);
        avoidTunnelPlayerKey = r.getString(StringIds.pref_key_workaround_avoid_tunnel_player);
        enableBlankScreenRendererKey = r.getString(StringIds.pref_key_enable_blank_screen_renderer);
        preferSameDirAlbumArtKey = r.getString(StringIds.pref_key_misc_albumart_prefer_same_dir_file);

        // Each default comes from a boolean resource, and a getter uses it only while its key has
        // no stored value.
        defaultUseScrobbling = r.getBoolean(BooleanDefaultIds.pref_default_value_use_scrobbling);
        defaultAdvancedInfo = r.getBoolean(BooleanDefaultIds.pref_default_value_advanced_info);
        defaultEnforceGlobalAudioSession = r.getBoolean(BooleanDefaultIds.pref_default_value_workaround_enforce_global_audio_session);
        defaultAvoidTunnelPlayer = r.getBoolean(BooleanDefaultIds.pref_default_value_workaround_avoid_tunnel_player);
        defaultEnableBlankScreenRenderer = r.getBoolean(BooleanDefaultIds.pref_default_value_enable_blank_screen_renderer);
        defaultPreferSameDirAlbumArt = r.getBoolean(BooleanDefaultIds.pref_default_value_misc_albumart_prefer_same_dir_file);
    }

    // @formatter:off
    private boolean isUseScrobbling() { return prefs.getBoolean(useScrobblingKey, defaultUseScrobbling); }
    // @formatter:on

    // @formatter:off
    private boolean isAdvancedInfo() { return prefs.getBoolean(advancedInfoKey, defaultAdvancedInfo); }
    // @formatter:on

    // @formatter:off
    private boolean isEnforceGlobalAudioSession() { return prefs.getBoolean(enforceGlobalAudioSessionKey, defaultEnforceGlobalAudioSession); }
    /**
     * This writes true under the same key that isEnforceGlobalAudioSession reads, so afterward
     * that getter returns true whatever the resource default is. Nothing here writes it back to
     * false.
     */
    private void setEnforceGlobalAudioSessionDone() { EditorCompat.apply(prefs.edit().putBoolean(enforceGlobalAudioSessionKey, true)); }
    // @formatter:on

    // @formatter:off
    private boolean isAvoidTunnelPlayer() { return prefs.getBoolean(avoidTunnelPlayerKey, defaultAvoidTunnelPlayer); }
    // @formatter:on

    // @formatter:off
    public boolean isEnableBlankScreenRenderer() { return prefs.getBoolean(enableBlankScreenRendererKey, defaultEnableBlankScreenRenderer); }
    // @formatter:on

    // @formatter:off
    public boolean isPreferSameDirAlbumArt() { return prefs.getBoolean(preferSameDirAlbumArtKey, defaultPreferSameDirAlbumArt); }
    // @formatter:on
}
