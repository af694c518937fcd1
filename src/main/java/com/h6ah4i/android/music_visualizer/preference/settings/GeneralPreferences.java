/*
 * Gives typed access to general app settings stored in shared preferences: operating mode,
 * external player control mode and app, gestures, display and feedback flags, cover-art options,
 * text size and metadata display duration. The constructor resolves each key and each default from
 * resources once. Enum defaults are parsed with valueOf, so a resource string that is not an exact
 * constant name makes construction throw IllegalArgumentException. Values are read in three ways:
 * enums are stored as their names, text and thumbnail sizes as numeric strings parsed on read, and
 * the rest as native booleans or ints. A key written with a different type than its getter reads
 * makes SharedPreferences throw ClassCastException.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.mediabutton.ButtonMode;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;

public final class GeneralPreferences extends PreferenceAccessor {
    /**
     * The keys are public so other code can address the same preference entries that these getters
     * read.
     */
    public final String operatingModeKey;
    public final String extPlayerControlModeKey;
    public final String extPlayerAppKey;
    public final String systemNotificationAccessKey;
    public final String inverseHorizGestureKey;
    public final String bassBoostStrengthKey;
    public final String fullscreenKey;
    public final String keepBacklightOnKey;
    public final String useHeadsetControlsKey;
    public final String vibrationFeedbackKey;
    public final String confirmOnExitKey;
    public final String displayCoverArtKey;
    public final String coverArtThumbnailSizeKey;
    public final String coverArtThumbnailPositionKey;
    public final String textSizeKey;
    public final String autoMetadataDisplayDurationKey;
    public final String snoopModeKey;

    /**
     * Each default pairs with a key above, except systemNotificationAccessKey and snoopModeKey,
     * whose getters fall back to a literal false.
     */
    public final AudioSource defaultOperatingMode;
    public final ButtonMode defaultExtPlayerControlMode;
    public final String defaultExtPlayerApp;
    public final boolean defaultInverseHorizGesture;
    public final boolean defaultFullscreen;
    public final int defaultBassBoostStrength;
    public final boolean defaultKeepBacklightOn;
    public final boolean defaultUseHeadsetControls;
    public final boolean defaultVibrationFeedback;
    public final boolean defaultConfirmOnExit;
    public final boolean defaultDisplayCoverArt;
    public final int defaultCoverArtThumbnailSize;
    public final String defaultCoverArtThumbnailPosition;
    public final int defaultTextSize;
    public final int defaultAutoMetadataDisplayDuration;

    public GeneralPreferences(Context context, SharedPreferencesInjector prefsInjector) {
        super(context, prefsInjector);

        Resources r = this.context.getResources();

        operatingModeKey = r.getString(StringIds.pref_key_operating_mode);
        extPlayerControlModeKey = r.getString(StringIds.pref_key_ext_player_control_mode);
        extPlayerAppKey = r.getString(StringIds.pref_key_ext_player_app);
        // No default resource is read for this key. isSystemNotificationAccess uses false when
        // nothing is stored.
        systemNotificationAccessKey = r.getString(StringIds.pref_key_enable_system_notification_access_dummy);
        inverseHorizGestureKey = r.getString(StringIds.pref_key_inverse_horiz_gesture);
        bassBoostStrengthKey = r.getString(StringIds.pref_key_mic_input_bass_boost_strength);
        fullscreenKey = r.getString(StringIds.pref_key_fullscreen);
        keepBacklightOnKey = r.getString(StringIds.pref_key_keep_backlight_on);
        useHeadsetControlsKey = r.getString(StringIds.pref_key_use_headset_controls);
        vibrationFeedbackKey = r.getString(StringIds.pref_key_vibration_feedback);
        confirmOnExitKey = r.getString(StringIds.pref_key_confirm_on_exit);
        displayCoverArtKey = r.getString(StringIds.pref_key_display_cover_art);
        coverArtThumbnailSizeKey = r.getString(StringIds.pref_key_cover_art_thumbnail_size);
        coverArtThumbnailPositionKey = r.getString(StringIds.pref_key_cover_art_thumbnail_position);
        textSizeKey = r.getString(StringIds.pref_key_text_size);
        autoMetadataDisplayDurationKey = r.getString(StringIds.pref_key_auto_metadata_display_duration);

        // This key comes from a deprecated-key resource and is only read, by isSnoopMode, with
        // false as the fallback.
        snoopModeKey = r.getString(StringIds.pref_deprecated_key_snoop_mode);

        // valueOf needs the resource string to match a constant name exactly, case included. A
        // mismatch throws here and the whole object fails to construct.
        defaultOperatingMode = AudioSource.valueOf(r.getString(StringIds.pref_default_value_operating_mode));
        defaultExtPlayerControlMode = ButtonMode.valueOf(r.getString(StringIds.pref_default_value_ext_player_control_mode));
        defaultExtPlayerApp = r.getString(StringIds.pref_default_value_ext_player_app);
        defaultInverseHorizGesture = r.getBoolean(BooleanDefaultIds.pref_default_value_inverse_horiz_gesture);
        defaultFullscreen = r.getBoolean(BooleanDefaultIds.pref_default_value_fullscreen);
        // The integer defaults are read with getInteger. Text size and thumbnail size are later
        // converted to strings, because those keys are stored as strings.
        defaultBassBoostStrength = r.getInteger(PreferenceResources.pref_default_value_mic_input_bass_boost_strength);
        defaultKeepBacklightOn = r.getBoolean(BooleanDefaultIds.pref_default_value_keep_backlight_on);
        defaultUseHeadsetControls = r.getBoolean(BooleanDefaultIds.pref_default_value_use_headset_controls);
        defaultVibrationFeedback = r.getBoolean(BooleanDefaultIds.pref_default_value_vibration_feedback);
        defaultConfirmOnExit = r.getBoolean(BooleanDefaultIds.pref_default_value_confirm_on_exit);
        defaultDisplayCoverArt = r.getBoolean(BooleanDefaultIds.pref_default_value_display_cover_art);
        defaultCoverArtThumbnailSize = r.getInteger(PreferenceResources.pref_default_value_cover_art_thumbnail_size);
        defaultCoverArtThumbnailPosition = r.getString(StringIds.pref_default_value_cover_art_thumbnail_position);
        defaultTextSize = r.getInteger(PreferenceResources.pref_default_value_text_size);
        defaultAutoMetadataDisplayDuration = r.getInteger(PreferenceResources.pref_default_value_auto_metadata_display_duration);
    }

    // @formatter:off
    public void setOperatingMode(AudioSource audioSource) { EditorCompat.apply(prefs.edit().putString(operatingModeKey, audioSource.name())); }
    /**
     * The stored name goes back through valueOf. A stored string that is no longer a constant name
     * throws IllegalArgumentException to the caller, because there is no catch here.
     */
    public AudioSource getOperatingMode() { return AudioSource.valueOf(prefs.getString(operatingModeKey, defaultOperatingMode.name())); }
    /**
     * Both setters write native booleans, which matches the getBoolean reads in
     * isUseHeadsetControls and isVibrationFeedback.
     */
    private void setUseHeadsetControls(boolean value) { EditorCompat.apply(prefs.edit().putBoolean(useHeadsetControlsKey, value)); }
    private void setVibrationFeedback(boolean value) { EditorCompat.apply(prefs.edit().putBoolean(vibrationFeedbackKey, value)); }
    // @formatter:on

    // @formatter:off
    private boolean isUseHeadsetControls() { return prefs.getBoolean(useHeadsetControlsKey, defaultUseHeadsetControls); }
    private boolean isVibrationFeedback() { return prefs.getBoolean(vibrationFeedbackKey, defaultVibrationFeedback); }
    // @formatter:on

    // @formatter:off
    public ButtonMode getExtPlayerControlMode() { return ButtonMode.valueOf(prefs.getString(extPlayerControlModeKey, defaultExtPlayerControlMode.name())); }
    /**
     * Returns the stored string as is, or the resource default when none is stored. No check is
     * made that it names an installed app.
     */
    public String getExtPlayerApp() { return prefs.getString(extPlayerAppKey, defaultExtPlayerApp); }
    // @formatter:on

    // @formatter:off
    private void setSystemNotificationAccess(boolean value) { EditorCompat.apply(prefs.edit().putBoolean(systemNotificationAccessKey, value)); }
    /**
     * The fallback is a literal false rather than a resource value, so it cannot be changed
     * through resources.
     */
    private boolean isSystemNotificationAccess() { return prefs.getBoolean(systemNotificationAccessKey, false); }
    // @formatter:on

    // @formatter:off
    public boolean isDisplayCoverArt() { return prefs.getBoolean(displayCoverArtKey, defaultDisplayCoverArt); }
    /**
     * The value is kept as a numeric string. The int default is turned into a string and parsed
     * back. For example, a default of 16 becomes "16" and then 16. A stored non-numeric string
     * throws NumberFormatException.
     */
    public int getTextSize() { return Integer.parseInt(prefs.getString(textSizeKey, Integer.toString(defaultTextSize))); }
    /**
     * Follows the same string-parse round trip as getTextSize, with the same NumberFormatException
     * on a non-numeric stored value.
     */
    public int getCoverArtThumbnailSize() { return Integer.parseInt(prefs.getString(coverArtThumbnailSizeKey, Integer.toString(defaultCoverArtThumbnailSize)));  }
    /**
     * The position is returned as the raw stored string. It is not parsed into an enum, so any
     * string passes.
     */
    public String getCoverArtThumbnailPosition() { return prefs.getString(coverArtThumbnailPositionKey, defaultCoverArtThumbnailPosition); }
    // @formatter:on

    // @formatter:off
    private boolean isFullscreen() { return prefs.getBoolean(fullscreenKey, defaultFullscreen); }
    // @formatter:on

    // @formatter:off
    private boolean isKeepBacklightOn() { return prefs.getBoolean(keepBacklightOnKey, defaultKeepBacklightOn); }
    // @formatter:on

    // @formatter:off
    private boolean isConfirmOnExit() { return prefs.getBoolean(confirmOnExitKey, defaultConfirmOnExit); }
    // @formatter:on

    // @formatter:off
    private boolean isSnoopMode() { return prefs.getBoolean(snoopModeKey, false); }
    // @formatter:on

    // @formatter:off
    private boolean isInverseHorizGesture() { return prefs.getBoolean(inverseHorizGestureKey, defaultInverseHorizGesture); }
    /**
     * Unlike text size, this is stored as a native int. Writing the key as a string would make
     * getInt throw ClassCastException.
     */
    private int getBassBoostStrength() { return prefs.getInt(bassBoostStrengthKey, defaultBassBoostStrength); }
    // @formatter:on

    // @formatter:off
    private int getAutoMetadataDisplayDuration() { return prefs.getInt(autoMetadataDisplayDurationKey, defaultAutoMetadataDisplayDuration); }
    // @formatter:on
}
