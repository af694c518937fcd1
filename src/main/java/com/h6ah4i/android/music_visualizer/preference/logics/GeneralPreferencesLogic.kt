/*
 * Runs the general settings screen. It loads the XML, drops the picture-in-picture item where it
 * is unsupported, attaches summary providers and registers operatingMode with
 * watchPreferenceChange. The notification access switch follows the system grant rather than user
 * input: a tap opens the system settings, while onResume and every onRefreshPreferenceViews call
 * read the grant, store it and pass it to the switch. onRefreshPreferenceViews also recomputes, on
 * every call, the items that depend on the operating mode and on the relational links flag.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import android.content.ActivityNotFoundException
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.Keep
import androidx.preference.Preference
import androidx.preference.TwoStatePreference
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode
import com.h6ah4i.android.music_visualizer2.R
import kotlinx.coroutines.runBlocking
import logging.ErrorLogger
import notificationaccess.NotificationAccess
import prefitems.GeneralPrefItems
import summaries.SummaryProviders
import summaryproviders.DurationSummaryProvider

@Keep
class GeneralPreferencesLogic @Keep constructor(
    preferenceFragment: Any,
    preferenceResIdForExtension: Int,
    injector: PreferencesStoreInjector,
) : PreferencesLogicBase<GeneralPrefItems>(
    preferenceFragment,
    preferenceResIdForExtension,
    injector,
) {
    override val prefItems: GeneralPrefItems by lazy { GeneralPrefItems(injector) }

    private fun refreshNotificationAccessPreferenceItem() {
        // Called from both onResume and onRefreshPreferenceViews, so the stored value is rewritten
        // from the system state each time.
        val preference = requirePreference(prefItems.definitions().notificationAccess) as TwoStatePreference
        val granted = NotificationAccess.isGranted(context)
        val items = prefItems
        val item = items.definitions().notificationAccess
        // runBlocking makes the calling thread wait until the value is written, and only then is
        // the switch updated.
        runBlocking {
            items.put(item, granted)
        }
        preference.K(granted)
    }

    override fun onSetupPreferences() {
        super.onSetupPreferences()

        addPreferencesFromResource(R.xml.preferences_general)

        // Picture-in-Picture (only for Android 7.0 or later)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
            || !context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
        ) {
            // Either condition leads to removal; for example, a device on Android 7.0 that lacks
            // the feature also loses the item.
            val group = preferenceScreen
            group?.findPreference<Preference>(prefItems.definitions().pictureInPicture.key.name)?.run {
                parent!!.removePreference(this)
            }
        }

        // Notification access
        val notificationAccessPreference =
            requirePreference(prefItems.definitions().notificationAccess) as TwoStatePreference
        // The change listener always returns false, which in androidx.preference rejects the new
        // value, so a tap cannot flip the stored state directly.
        notificationAccessPreference.K = Preference.OnPreferenceChangeListener { _, _ -> false }
        notificationAccessPreference.L = Preference.OnPreferenceClickListener {
            val ctx = context
            try {
                // The fallback intent is tried only when no activity handles the first one. If the
                // fallback also fails, its ActivityNotFoundException is a RuntimeException and is
                // logged by the outer catch.
                try {
                    ctx.startActivity(NotificationAccess.settingsIntent())
                } catch (e: ActivityNotFoundException) {
                    ctx.startActivity(NotificationAccess.fallbackSettingsIntent())
                }
            } catch (e: RuntimeException) {
                ErrorLogger.instance.error(e, "openSystemNotificationAccessSettings()")
            }
            // Returning true reports the click as handled.
            true
        }

        requirePreference(prefItems.definitions().operatingMode)
            .E(DurationSummaryProvider(R.array.strarray_pref_summaries_operating_mode, 0, context))
        requirePreference(prefItems.definitions().startupOption).E(SummaryProviders.simple())
        requirePreference(prefItems.definitions().audioOption).E(SummaryProviders.simple())
        requirePreference(prefItems.definitions().displayOption).E(SummaryProviders.simple())
        requirePreference(prefItems.definitions().linkedOptionPrimary).E(SummaryProviders.simple())
        requirePreference(prefItems.definitions().linkedOptionSecondary).E(SummaryProviders.simple())

        watchPreferenceChange(prefItems.definitions().operatingMode)
    }

    override fun onRefreshPreferenceViews(key: String?) {
        super.onRefreshPreferenceViews(key)

        val mode = prefItems.operatingMode()
        // The key is not consulted; every call recomputes all dependent items from the stored
        // values.
        val relationalLinksEnabled = prefItems.getBoolean(prefItems.definitions().relationalLinks)
        val isSnoopMode = mode == OperatingMode.Snoop
        // For example, in Microphone mode the microphone source and gain items get true and
        // notification access gets false, while Snoop mode reverses those three.
        val isMicrophoneMode = mode == OperatingMode.Microphone

        requirePreference(prefItems.definitions().linkedOptionPrimary).B(relationalLinksEnabled)

        requirePreference(prefItems.definitions().linkedOptionSecondary).B(relationalLinksEnabled)

        requirePreference(prefItems.definitions().microphoneSource).B(isMicrophoneMode)

        requirePreference(prefItems.definitions().microphoneGain).B(isMicrophoneMode)

        requirePreference(prefItems.definitions().notificationAccess).B(isSnoopMode)

        refreshNotificationAccessPreferenceItem()
    }

    override fun onResume() {
        super.onResume()
        // Reads the grant again when the screen returns, for example after the user leaves the
        // settings opened by the click.
        refreshNotificationAccessPreferenceItem()
    }
}
