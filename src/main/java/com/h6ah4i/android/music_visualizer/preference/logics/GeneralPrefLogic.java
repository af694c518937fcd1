/*
 * Drives the general settings screen: it inflates the general preference XML, binds change
 * listeners to its list items, and on each refresh rewrites their summaries and enables or
 * disables items that depend on the audio source, the cover-art switch and the button mode. A
 * lazily built GeneralPreferences supplies every key and stored value. On API 18 and later a
 * notification-access checkbox mirrors the system's notification listener setting. That mirror is
 * re-synced on every refresh and resume, and the checkbox's click listener is cleared on destroy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.mediabutton.ButtonMode;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.resources4.StringIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import java.util.Map;

import android.support.annotation.Keep;

@Keep
public class GeneralPrefLogic extends PrefLogicBase {
    /**
     * Created on first use by getPreferences and set to null in onDestroy; supplies the keys and
     * typed getters for every item this screen handles.
     */
    private GeneralPreferences prefs;

    @Keep
    public GeneralPrefLogic(Context context, Object activity, int instanceIndex,
                            SharedPreferencesInjector injector) {
        super(context, activity, instanceIndex, injector);
    }

    /**
     * Builds the model from mContext and the injector only when none exists, so a call after
     * onDestroy simply creates a fresh instance.
     */
    private GeneralPreferences getPreferences() {
        if (prefs == null) {
            prefs = new GeneralPreferences(mContext, injector);
        }

        return prefs;
    }

    /**
     * Below API 18 the notification-access checkbox is removed from the general category instead
     * of getting listeners. The list items are bound so that refreshPreference can update their
     * summaries.
     */
    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);
        addPreferencesFromResource(PreferenceXmlIds.preferences_general);

        final GeneralPreferences prefs = getPreferences();
        final Preference systemNotificationAccessPref = findPreference(prefs.systemNotificationAccessKey);

        // The cast runs on every API level, so the XML must declare this key as a
        // CheckBoxPreference even where it is removed afterwards.
        CheckBoxPreference systemNotificationAccessCheckPref = (CheckBoxPreference)systemNotificationAccessPref;
        if (isNotificationAccessSupported()) {
            systemNotificationAccessCheckPref.setOnPreferenceChangeListener(new GeneralPrefChangeListener(this));
            systemNotificationAccessCheckPref.setOnPreferenceClickListener(new GeneralPrefClickListener(this));
        } else {
            ((PreferenceGroup)findPreference(getResources().getString(StringIds.pref_key_category_general_general))).removePreference(systemNotificationAccessCheckPref);
        }

        bindChangeListener(prefs.operatingModeKey);
        bindChangeListener(prefs.extPlayerControlModeKey);
        bindChangeListener(prefs.extPlayerAppKey);
        bindChangeListener(prefs.coverArtThumbnailSizeKey);
        bindChangeListener(prefs.coverArtThumbnailPositionKey);
        bindChangeListener(prefs.textSizeKey);
    }

    /**
     * Every call recomputes the summaries from the stored values and reapplies all the enabled
     * states below, whichever key triggered it.
     */
    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        final GeneralPreferences prefs = getPreferences();
        final Resources resources = getResources();

        final AudioSource audioSource = prefs.getOperatingMode();
        final boolean isAudioSourceSnoop = (audioSource == AudioSource.Snoop);
        final boolean isAudioSourceMic = (audioSource == AudioSource.Microphone);
        final ButtonMode buttonMode = prefs.getExtPlayerControlMode();
        // External player control is only possible with the Snoop audio source; this flag drives
        // the control mode, player app and notification access items.
        final boolean isExtPlayerControlSupported = isAudioSourceSnoop;
        final boolean isDisplayCoverArt = prefs.isDisplayCoverArt();

        updateSummary(
                key,
                prefs.operatingModeKey,
                getOperatingModeSummary(resources, audioSource));
        updateSummary(
                key,
                prefs.extPlayerControlModeKey,
                getExtPlayerControlSummary(resources, buttonMode));
        updateSummary(
                key,
                prefs.extPlayerAppKey,
                getAppLabel(prefs.getExtPlayerApp()));
        updateSummary(
                key,
                prefs.coverArtThumbnailSizeKey,
                getCoverArtThumbnailSizeEntry(resources, prefs.getCoverArtThumbnailSize()));
        updateSummary(
                key,
                prefs.coverArtThumbnailPositionKey,
                getCoverArtPositionSummary(resources, prefs.getCoverArtThumbnailPosition()));
        updateSummary(
                key,
                prefs.textSizeKey,
                getTextSizeEntry2(resources, prefs.getTextSize()));

        // Thumbnail size and position only matter while cover art is displayed, so both are greyed
        // out when it is off.
        setPreferenceEnabled(prefs.coverArtThumbnailSizeKey, isDisplayCoverArt);
        setPreferenceEnabled(prefs.coverArtThumbnailPositionKey, isDisplayCoverArt);

        setPreferenceEnabled(prefs.extPlayerControlModeKey, isExtPlayerControlSupported);
        // Bass boost strength is only editable when the audio source is the microphone.
        setPreferenceEnabled(prefs.bassBoostStrengthKey, isAudioSourceMic);

        // The player app choice only applies to the two modes that target another app. For
        // example, Snoop with GooglePlayMusic enables it, Microphone with GooglePlayMusic disables
        // it, and any other mode disables it whatever the source.
        switch (buttonMode) {
            case HeadsetButtonEmulation:
            case GooglePlayMusic:
                setPreferenceEnabled(prefs.extPlayerAppKey, isExtPlayerControlSupported);
                break;
            default:
                setPreferenceEnabled(prefs.extPlayerAppKey, false);
                break;
        }

        // On API 18 and later the checkbox follows the Snoop flag and is re-synced with the system
        // setting on each refresh. Below that level it was removed in initPreferences and is left
        // alone here.
        if (isNotificationAccessSupported()) {
            setPreferenceEnabled(prefs.systemNotificationAccessKey, isExtPlayerControlSupported);

            refreshNow();
        }

    }

    /**
     * The listener is cleared while prefs is still set; clearing prefs first would make
     * getPreferences build a new instance just to read the key.
     */
    @Override
    public void onDestroy() {
        if (isNotificationAccessSupported()) {
            clearClickListener(findPreference(getPreferences().systemNotificationAccessKey));
        }
        prefs = null;
        super.onDestroy();
    }

    /**
     * Re-reading on resume lets a change made on the system notification access screen appear when
     * the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();

        refreshNow();
    }

    /**
     * Copies the system's notification listener state into both the stored boolean and the
     * checkbox, so the stored value mirrors the platform setting rather than the user's tap. The
     * lookup runs before the API check, but the checkbox is only touched on API 18 and later.
     */
    void refreshNow() {
        final CheckBoxPreference systemNotificationAccessCheckPref = (CheckBoxPreference)findPreference(getPreferences().systemNotificationAccessKey);

        if (isNotificationAccessSupported()) {
            boolean enabled = isNotificationListenerEnabled(this.mContext);

            final GeneralPreferences prefs = getPreferences();
            EditorCompat.apply(prefs.preferences.edit().putBoolean(prefs.systemNotificationAccessKey, enabled));

            systemNotificationAccessCheckPref.setChecked(enabled);
        }
    }

    private static boolean isNotificationAccessSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * The secure setting holds flattened component names joined by colons, so "pkg.a/.A:pkg.b/.B"
     * gives two entries. Each entry is unflattened and compared with the app's listener component.
     * A missing or empty setting yields false.
     */
    private static boolean isNotificationListenerEnabled(Context context) {
        boolean enabled = false;

        ComponentName cn = MusicIntents.NOTIFICATION_LISTENER_COMPONENT;
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        String[] names = (TextUtils.isEmpty(flat)) ? null : flat.split(":");

        if (names != null) {
            for (String name : names) {
                final ComponentName componentName = ComponentName.unflattenFromString(name);
                final boolean nameMatch = componentName.equals(cn);
                if (nameMatch) {
                    enabled = true;
                    break;
                }
            }
        }

        return enabled;
    }

    private static String[] getEnabledNotificationListeners(Context context) {
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return (TextUtils.isEmpty(flat)) ? null : flat.split(":");
    }

    private static String nullToEmpty(String value) {
        return (value == null) ? "" : value;
    }

    /**
     * Launches the system screen for granting notification access by its action string. It does
     * nothing without a context, and a failed launch, such as no activity handling the action, is
     * logged instead of thrown.
     */
    void openSystemNotificationAccessSettings() {
        Context context = this.mContext;

        if (context == null) {
            return;
        }

        final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
        Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, "openSystemNotificationAccessSettings()", e);
        }
    }

    /**
     * Resolves a stored package name to its installed app label. An empty name or any lookup
     * failure, such as an uninstalled package, falls back to the empty-list summary string.
     */
    private String getAppLabel(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = mContext.getPackageManager();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
                return appInfo.loadLabel(pm).toString();
            } catch (Exception e) {
                // ignore
            }
        }

        return getResources().getString(StringIds.pref_general_summary_list_empty);
    }

    /**
     * position is a zero-based index into the cover art thumbnail size entries. A value outside the
     * array throws.
     */
    private static String getCoverArtThumbnailSizeEntry(Resources resources, int position) {
        return resources.getStringArray(ResourceIds.strarray_pref_entries_cover_art_thumbnail_size)[position];
    }

    /**
     * Indexes the text size entry array by the stored position; a value outside the array throws.
     */
    private static String getTextSizeEntry2(Resources resources, int position) {
        return resources.getStringArray(ResourceIds.strarray_pref_entries_text_size)[position];
    }

    /**
     * Log tag used when launching the notification access settings fails.
     */
    static final String TAG = GeneralPrefLogic.class.getSimpleName();

    /**
     * Pairs the operating mode entry values with their summaries and looks up the enum's name(); a
     * name missing from the values array yields null.
     */
    private static String getOperatingModeSummary(Resources resources, AudioSource value) {
        Map<String, String> map = StringArrayMaps.buildMap(
                resources,
                ResourceIds.strarray_pref_entryvalues_operating_mode,
                ResourceIds.strarray_pref_summaries_operating_mode);

        return map.get(value.name());
    }

    /**
     * Same lookup by enum name, but pairs each control mode value with its list entry label.
     */
    private static String getExtPlayerControlSummary(Resources resources, ButtonMode value) {
        Map<String, String> map = StringArrayMaps.buildMap(
                resources,
                ResourceIds.strarray_pref_entryvalues_ext_player_control_mode,
                ResourceIds.strarray_pref_entries_ext_player_control_mode);

        return map.get(value.name());
    }

    /**
     * Unlike the other lookups, an unknown position value yields an empty summary rather than
     * null.
     */
    private static String getCoverArtPositionSummary(Resources resources, String value) {
        Map<String, String> map = StringArrayMaps.buildMap(
                resources,
                ResourceIds.strarray_pref_entryvalues_cover_art_thumbnail_position,
                ResourceIds.strarray_pref_entries_cover_art_thumbnail_position);

        String result = map.get(value);
        return (result != null) ? result : "";
    }
}
