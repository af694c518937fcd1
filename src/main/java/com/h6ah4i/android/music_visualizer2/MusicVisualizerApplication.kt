/*
 * Application class that wires app-wide services at startup and owns the active player controller.
 * Most dependencies are lazy values built by ApplicationLazyValue with a selector number and made
 * on first access. onCreate installs logging and fragment strict mode, registers services and
 * activity callbacks, and migrates settings when the stored version differs from the current one.
 * It then starts coroutines for preference observation and background setup, and adds remote
 * player listeners. The controller is made on demand from the operating mode, and the class also
 * serves and deletes per-widget settings.
 */
package com.h6ah4i.android.music_visualizer2

import android.content.ComponentName

import androidx.compose.ui.platform.y0_2
import androidx.fragment.app.strictmode.FragmentStrictMode

import appcontract.AppContract
import appcontract.AppStateContract

import application.ActivityCallbacks
import application.ApplicationLazyValue
import application.observeGeneralPrefs
import application.runBackgroundInit

import appwidget.clearAppWidgetSettings

import base.BaseApplication

import com.h6ah4i.android.music_visualizer.audioeffect.AudioEffectSettingsDataStore
import com.h6ah4i.android.music_visualizer.audioeffect.AudioEffectSettingsDataStoreProvider
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode

import component.AppComponent

import core.CoreAppService

import equalizer.EqualizerPresetStore

import extras.ExtraAppService

import gd.g

import holders.AppSingleton

import java.lang.ref.WeakReference

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import logging.AppLogTree

import playercontrol.ExtendedPlayerController
import playercontrol.StandardPlayerController

import playercontroller.PlayerController

import pm.k_2

import presets.addDefaultPreset

import remotecontrol.RemotePlayerControllerEventDispatcher
import remotecontrol.RemotePlayerEventHandler
import remotecontrol.RemotePlayerEventListener

import services.MainAppService
import services.SupportAppService

import sessionplayer.SessionPlayerController

import settings.SettingsFragment

import strictmode.StrictModeListeners

import timber.log.Timber

import widget.PlayerControlAppWidgetSettingsImpl

import widgetapi.PlayerControlAppWidgetSettings

import widgetsettings.AppWidgetSettingsOwner

import widgetstore.AppWidgetDataStores
import widgetstore.AppWidgetStoreOwner

class MusicVisualizerApplication : BaseApplication(), AudioEffectSettingsDataStoreProvider, AppContract,
    AppWidgetStoreOwner, AppWidgetSettingsOwner, AppStateContract {
    companion object {
        init {
            // Runs when the class loads, so the native library is present before any instance code
            // runs.
            System.loadLibrary("c++_shared")
        }
    }

    /**
     * Assigned in onCreate after the version migration; reading it earlier throws.
     */
    lateinit var operatingModeFlow: StateFlow<OperatingMode>

    /**
     * Stays null until playerController is first read or initPlayerController runs.
     */
    var currentPlayerController: PlayerController? = null

    /**
     * Kotlin's default lazy is synchronized, so each value is computed once even under concurrent
     * first access.
     */
    val appComponentLazy = lazy(ApplicationLazyValue(this, 3))

    /**
     * Starts empty; a weak reference does not keep an activity alive.
     */
    var currentActivityRef: WeakReference<Any> = WeakReference(null)

    val activityCallbacksLazy = lazy(ApplicationLazyValue(this, 0))

    val appWidgetStoreLazy = lazy(ApplicationLazyValue(this, 5))

    val equalizerPresetStore_ = lazy(ApplicationLazyValue(this, 4))

    val audioEffectSettingsProvider = lazy(ApplicationLazyValue(this, 1))

    val playbackServiceLazy = lazy(ApplicationLazyValue(this, 7))

    val audioFocusLazy = lazy(ApplicationLazyValue(this, 8))

    val analyticsLazy = lazy(ApplicationLazyValue(this, 6))

    val auxiliaryLazy = lazy(ApplicationLazyValue(this, 9))

    val windowRecomposerPolicy_ = lazy(y0_2.h0)

    val crashReporterLazy = lazy(ApplicationLazyValue(this, 2))

    // 1, 2 and 3 select the controller that initPlayerController() creates
    val playerType: Int
        get() = when (fk.b_2.`$SwitchMap$com$h6ah4i$android$music_visualizer$preference$datatype$OperatingMode`[operatingMode.ordinal]) {
            // Switch-map values 3 and 4 both give type 1, and any other value throws.
            1 -> 2
            2 -> 3
            3, 4 -> 1
            else -> throw NoWhenBranchMatchedException()
        }

    val playerController: PlayerController?
        get() {
            // If creation throws, the field stays null and the next read tries again.
            if (currentPlayerController == null) {
                initPlayerController()
            }
            return currentPlayerController
        }

    val operatingMode: OperatingMode
        get() = appComponent.generalPrefs.operatingMode

    val appComponent: AppComponent
        get() = appComponentLazy.value as AppComponent

    override fun deletePlayerControlAppWidgetsSettingStore(componentName: ComponentName, appWidgetId: Int) {
        try {
            val shortName = componentName.shortClassName
            // The key uses the text after separatorIdx when it is non-negative, otherwise the
            // whole short name. For example, with shortName ".Widget", separatorIdx 0 and
            // appWidgetId 5, the key ends in "Widget.5".
            val separatorIdx = k_2.f1(shortName)
            val key: String =
                "com.h6ah4i.android.music_visualizer2.appwidget_prefs." + (if (separatorIdx >= 0) shortName.substring(
                    separatorIdx + 1
                ) else shortName) + "." + appWidgetId
            val store = AppWidgetDataStores.getInstance(this).create(null, key)
            // Blocks the caller until the store is cleared.
            runBlocking {
                clearAppWidgetSettings(store)
            }
        } catch (e: RuntimeException) {
            Timber.n("deletePlayerControlAppWidgetsSettingStore($componentName, $appWidgetId)")
        }
    }

    override fun getPlayerControlAppWidgetSettings(
        componentName: ComponentName?,
        appWidgetId: Int
    ): PlayerControlAppWidgetSettings {
        // A new settings object is built on every call.
        return PlayerControlAppWidgetSettingsImpl(this, componentName, appWidgetId)
    }

    fun initPlayerController() {
        // The old controller is disposed before its replacement is built.
        currentPlayerController?.dispose()
        val controller: PlayerController = when (playerType) {
            1 -> StandardPlayerController(this)
            2 -> SessionPlayerController(this)
            3 -> ExtendedPlayerController(this)
            else -> throw NoWhenBranchMatchedException()
        }
        // setup() must mark the controller as set up, or the check below throws and
        // currentPlayerController is left unchanged.
        controller.setup()
        // The cast throws if the object found under this name is not a
        // RemotePlayerControllerEventDispatcher.
        val eventReceiver = (h8.f_2.i(this)
            .a("remote_player_controller_event_dispatcher") as RemotePlayerControllerEventDispatcher).eventReceiver
        if (!controller.isSetUp) {
            throw IllegalStateException("setup() method is not called yet.")
        }
        // A weak reference, so the controller does not keep the receiver alive.
        controller.eventReceiverRef = WeakReference(eventReceiver)
        currentPlayerController = controller
    }

    override fun onCreate() {
        super.onCreate()
        g.e(this)

        Timber.plant(AppLogTree())

        // Set early so the services created below can reach the singleton.
        AppSingleton.instance = AppSingleton(this)

        run {
            val builder = FragmentStrictMode.Policy.Builder()

            with(builder) {
                detectFragmentReuse()
                detectFragmentTagUsage()
                detectRetainInstanceUsage()
                detectSetUserVisibleHint()
                detectTargetFragmentUsage()
                detectWrongFragmentContainer()

                // These fragment classes are exempt from the two listed violation types; all other
                // violations go to the penalty listener.
                val fragmentClasses = arrayOf(
                    oj.e_2::class.java,
                    SettingsFragment::class.java,
                    oj.b_2::class.java,
                    oj.c_2::class.java,
                    oj.d_2::class.java,
                    oj.a_2::class.java,
                )
                for (fragmentClass in fragmentClasses) {
                    allowViolation(fragmentClass, d4.f_2::class.java)
                    allowViolation(fragmentClass, d4.e_2::class.java)
                }

                penaltyListener(
                    StrictModeListeners.FRAGMENT_VIOLATION
                )
            }

            FragmentStrictMode.defaultPolicy = builder.build()
        }

        // Services are registered before the activity callbacks and the version check run.
        with(applicationServiceProvider) {
            register(CoreAppService(this@MusicVisualizerApplication))
            register(MainAppService(this@MusicVisualizerApplication))
            register(SupportAppService(this@MusicVisualizerApplication))
            register(RemotePlayerControllerEventDispatcher())
            register(ExtraAppService(this@MusicVisualizerApplication))
        }

        // Reading the value here forces the lazy callbacks to be built.
        registerActivityLifecycleCallbacks(activityCallbacksLazy.value as ActivityCallbacks)

        n2.f_2.b = n2.f_2()

        val appSettings = appComponent.versionPrefs
        // The previous version is the larger of the two stored values; for example, a legacy 20
        // and a last version of 22 give 22.
        val packageVersionLastStartUp =
            maxOf(
                appSettings.getVersionCode(appSettings.keys.legacyVersion),
                appSettings.getLong(appSettings.keys.lastVersion)
            )
        val packageVersionCurrent = appSettings.currentVersion()
        // Runs on any change, including a downgrade; the upgrade-only step below is checked
        // separately.
        if (packageVersionLastStartUp != packageVersionCurrent) {
            val audioEffectSettings =
                (applicationContext as AudioEffectSettingsDataStoreProvider as MusicVisualizerApplication)
                    .audioEffectSettingsProvider.value as AudioEffectSettingsDataStore
            val equalizerPresetStore =
                (applicationContext as AudioEffectSettingsDataStoreProvider as MusicVisualizerApplication)
                    .equalizerPresetStore_.value as EqualizerPresetStore

            // A missing flag counts as true, and it is set false right after, so the defaults are
            // added only once.
            if (audioEffectSettings.store.getBoolean("misc_need_to_add_default_equalizer_presets", true)) {
                val resources = resources

                equalizerPresetStore.addDefaultPreset(
                    resources, R.string.equalizer_default_preset_flat, 0.toShort(), true
                )
                equalizerPresetStore.addDefaultPreset(
                    resources, R.string.equalizer_default_preset_bass, 1.toShort(), true
                )
                equalizerPresetStore.addDefaultPreset(
                    resources, R.string.equalizer_default_preset_treble, 2.toShort(), true
                )
                // Only this preset's returned name is kept; if it is null, the current preset and
                // settings stay unchanged.
                val clearSoundPresetName = equalizerPresetStore.addDefaultPreset(
                    resources, R.string.equalizer_default_preset_clear_sound, 3.toShort(), true
                )
                equalizerPresetStore.addDefaultPreset(
                    resources, R.string.equalizer_default_preset_custom, 4.toShort(), false
                )

                audioEffectSettings.store.putBoolean("misc_need_to_add_default_equalizer_presets", false)
                if (clearSoundPresetName != null) {
                    audioEffectSettings.store.putString("equalizer_current_preset", clearSoundPresetName)
                    // Assumes the preset added just above can be read back; a null result throws
                    // here.
                    val equalizerSettings = equalizerPresetStore.getPreset(clearSoundPresetName)!!.settings
                    audioEffectSettings.store.putString("equalizer_settings", equalizerSettings.toString())
                }
            }

            // Only upgrades qualify; a downgrade skips the rename.
            if (packageVersionLastStartUp < packageVersionCurrent) {
                // presets saved by version 22 may carry an outdated name for the treble preset
                if (packageVersionLastStartUp == 22L) {
                    try {
                        // The inner catch skips a preset that fails and goes on to the rest; the
                        // outer catch covers a failure in presetNames().
                        for (presetName in equalizerPresetStore.presetNames()) {
                            try {
                                val presetData =
                                    equalizerPresetStore.getPreset(presetName)
                                        ?: continue
                                // Only presets whose stored name equals this exact string are
                                // renamed.
                                if (presetData.name != "高温を強調") continue

                                presetData.name =
                                    resources.getString(R.string.equalizer_default_preset_treble)
                                equalizerPresetStore.putPreset(presetData)
                            } catch (e: RuntimeException) {
                            }
                        }
                    } catch (e: RuntimeException) {
                    }
                }
            }

            // Storing the current version stops this block from running again until the version
            // changes.
            appSettings.putLong(appSettings.keys.lastVersion, appSettings.currentVersion())
            runBlocking {
                appSettings.writeBoolean(appSettings.keys.versionChangeFlag, false)
            }

            // A negative previous version also clears the fresh-install flag.
            if (packageVersionLastStartUp < 0) {
                runBlocking {
                    appSettings.writeBoolean(appSettings.keys.freshInstallFlag, false)
                }
            }
        }

        // Holds the mode read after the migration; it is exposed only as a read-only StateFlow.
        operatingModeFlow = MutableStateFlow(operatingMode)

        run {
            // The snapshot is taken on the calling thread before the coroutine starts on the main
            // dispatcher.
            val generalState = appComponent.generalPrefs.currentState()
            GlobalScope.launch(Dispatchers.Main) {
                observeGeneralPrefs(this@MusicVisualizerApplication, generalState)
            }
        }

        // Runs on the default dispatcher in GlobalScope, without waiting for onCreate to return.
        GlobalScope.launch {
            runBackgroundInit(this@MusicVisualizerApplication)
        }

        (h8.f_2.i(this).a("remote_player_controller_event_dispatcher") as RemotePlayerControllerEventDispatcher)
            .also {
                // Both listeners are added last, after all services are registered.
                it.addListener(RemotePlayerEventListener(applicationContext))
                it.addListener(RemotePlayerEventHandler(applicationContext))
            }
    }
}
