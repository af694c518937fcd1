/*
 * Runs the app widget preference screen and pushes the edited settings to the widget when the
 * screen pauses. A collector started in onSetupPreferences sets mIsConfigurationChanged on every
 * change that prefItems emits. onResume clears the flag. onPause, before calling super, refreshes
 * the widget only if the flag is set and then clears it.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import android.os.Build
import androidx.annotation.Keep
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer2.R
import injectors.WidgetPreferencesStoreInjector
import kotlinx.coroutines.launch
import logging.ErrorLogger
import prefitems.AppWidgetPrefItems
import summaries.SummaryProviders
import widgets.AppWidgets
import widgetupdate.WidgetKey

@Keep
class AppWidgetPreferencesLogic @Keep constructor(
    preferenceFragment: Any,
    preferenceResIdForExtension: Int,
    injector: PreferencesStoreInjector,
) : PreferencesLogicBase<AppWidgetPrefItems>(
    preferenceFragment,
    preferenceResIdForExtension,
    injector,
) {
    var mIsConfigurationChanged = false
    override val prefItems: AppWidgetPrefItems by lazy { AppWidgetPrefItems(appWidgetPreferenceInjector) }

    /**
     * Casts the injector on each access, so an injector of any other type throws
     * ClassCastException, including when the lazy prefItems is first read.
     */
    val appWidgetPreferenceInjector
        get() = injector as WidgetPreferencesStoreInjector

    private fun updateWidget() {
        try {
            val widgetPrefs = appWidgetPreferenceInjector
            val updater = AppWidgets.getUpdater(context)
            val provider = widgetPrefs.componentName
            // A single-element array that holds the one widget this screen configures.
            val appWidgetIds = intArrayOf(widgetPrefs.appWidgetId)

            // drop the recorded state so that the widget is updated again
            for (appWidgetId in appWidgetIds) {
                updater.history.records.remove(WidgetKey.of(provider, appWidgetId))
            }
            updater.requestUpdate(provider, appWidgetIds, true, false)
        } catch (e: RuntimeException) {
            // Failures are logged as warnings and swallowed, so onPause still reaches
            // super.onPause.
            ErrorLogger.instance.warn(e, "updateWidget()")
        }
    }

    override fun onPause() {
        if (mIsConfigurationChanged) {
            updateWidget()

            // reset flag
            mIsConfigurationChanged = false
        }

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // reset flag
        mIsConfigurationChanged = false
    }

    override fun onSetupPreferences() {
        super.onSetupPreferences()

        // The XML must be added first, or requirePreference cannot find the items below.
        addPreferencesFromResource(R.xml.preferences_appwidget)

        requirePreference(prefItems.definitions().widgetStyle).E(SummaryProviders.simple())

        requirePreference(prefItems.definitions().widgetTheme).E(SummaryProviders.simple())

        requirePreference(prefItems.definitions().widgetAction).E(SummaryProviders.simple())

        requirePreference(prefItems.definitions().widgetRoundedCorners)
            .F(Build.VERSION.SDK_INT < Build.VERSION_CODES.S)

        // Each emitted change only sets the flag; the widget update itself waits until onPause.
        com.bumptech.glide.e_2.L(this).launch {
            prefItems.changes.collect {
                mIsConfigurationChanged = true
            }
        }
    }
}
