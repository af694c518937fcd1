/*
 * The main visualizer activity. During creation it applies the display and orientation
 * preferences, builds the full-screen, multi-window, review, sleep-timer and API delegates,
 * inflates the layout, and adds its fragments when the activity starts fresh. View intents with a
 * media URI go through handleExternalMediaIntent, which sends the URI to the built-in player
 * service as a "play" command; the data is then removed from the stored intent. Configuration,
 * multi-window and picture-in-picture callbacks are forwarded to multiWindowModeDelegate, which
 * onCreate must assign before any of them runs. An EventBus created in onCreate passes global
 * events to mainViewModel, and long presses of the menu or search key post the sleep-timer dialog
 * event on that bus.
 */
package com.h6ah4i.android.music_visualizer

import android.app.PictureInPictureUiState
import android.content.Intent
import android.content.res.Configuration
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewStub
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope

import callbacks.MainActivityCallbacks

import com.bumptech.glide.e_2
import com.h6ah4i.android.music_visualizer.ads.AppAdsManager
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode
import com.h6ah4i.android.music_visualizer.utils.FullScreenActivityDelegate
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication
import com.h6ah4i.android.music_visualizer2.R

import di.AppComponent

import display.applyDisplaySettings

import eventbus.EventBus

import fragments.ActivityLauncherFragment
import fragments.BackgroundFragment
import fragments.JumpHandlerFragment
import fragments.VideoRecordingModeFragment

import fullscreen.FullScreenViewModel

import kotlinx.coroutines.launch

import listeners.NavigationListener

import main.MainViewModel
import main.onOpenSleepTimerDialog

import navigation.NavigationAction

import orientation.parseScreenOrientation
import orientation.toRequestedOrientation

import player.BuiltInPlayerController

import reporting.CrashReporter

import reportkeys.CrashReportKeys

import sleeptimer.SleepTimerDialogManagerDelegate

import vm.c_2

class MusicVisualizerMainActivity : AppCompatActivity(), MainActivityCallbacks {

    /**
     * Assigned in onCreate and read by onWindowFocusChanged, so a focus callback before onCreate
     * would throw on this uninitialized property.
     */
    lateinit var fullScreenDelegate: FullScreenActivityDelegate
    lateinit var multiWindowModeDelegate: MultiWindowModeDelegate
    /**
     * One-shot flag that onResume consumes: when it is true, onResume clears it and requests
     * navigation to PlayerControlsFragment exactly once.
     */
    var shouldShowPlayerControls = false
    /**
     * Created at the start of onCreate and read through the eventBus getter.
     */
    lateinit var _eventBusInstance: EventBus
    /**
     * Holds the most recent warning toast so that a new warning cancels the previous one, and so
     * that onPause and onDestroy can cancel it.
     */
    var toast: Toast? = null

    val mainViewModel by viewModels<MainViewModel>()
    private val fullScreenViewModel by viewModels<FullScreenViewModel>()

    val eventBus: EventBus
        get() = _eventBusInstance

    val appComponent: AppComponent
        get() = (applicationContext as MusicVisualizerApplication).appComponent

    /**
     * Reads the lateinit field directly, so any access before onCreate assigns the delegate throws
     * UninitializedPropertyAccessException.
     */
    val multiWindowModeDelegateOrThrow: MultiWindowModeDelegate
        get() = multiWindowModeDelegate

    /**
     * Built on first access, which is the setup() call in onCreate after setContentView.
     */
    private val adsManager: AppAdsManager by lazy {
        AppAdsManager(this)
    }

    /******************************************************************************
     *
     * Activity callback functions
     *
     ******************************************************************************/
    fun handleExternalMediaIntent(intent: Intent?, referrer: Uri?, fromAction: String) {
        // Does nothing when the intent is null, carries no data, or has an action other than
        // ACTION_VIEW. For example, a VIEW intent with a URI that arrives in VideoRecording mode
        // shows the warning toast and never reaches the service.
        intent?.run {
            val uri = data ?: return
            if (action != Intent.ACTION_VIEW) return
            if (mainViewModel.operatingMode != OperatingMode.Normal) {
                // Cancelling the earlier toast keeps repeated intents from stacking warnings on
                // screen.
                toast?.cancel()
                toast = Toast.makeText(applicationContext, getText(R.string.warn_message_cant_play_specified_media_on_except_normal_mode), Toast.LENGTH_LONG).also {
                    it.show()
                }
                return
            }

            // A null referrer becomes the string "null" here, because Kotlin's toString on a
            // nullable value returns that text.
            val extras = bundleOf(
                "referrer" to referrer.toString(),
                "caller" to fromAction
            )
            val serviceIntent = BuiltInPlayerController.createServiceIntent(this@MusicVisualizerMainActivity, "play").also {
                it.data = uri
                it.putExtras(extras)
            }
            // ContextCompat starts the service as a foreground service on API 26 and above, and as
            // a plain service on older versions.
            ContextCompat.startForegroundService(this@MusicVisualizerMainActivity, serviceIntent)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        c_2.a.p(TAG)
        c_2.a.h("onConfigurationChanged(newConfig: %s)", newConfig)
        super.onConfigurationChanged(newConfig)
        multiWindowModeDelegateOrThrow.onConfigurationChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        c_2.a.p(TAG)
        c_2.a.h("onCreate()")
        // Created before super.onCreate, so anything that reads eventBus during the super call
        // finds it already set.
        _eventBusInstance = EventBus(5)
        super.onCreate(savedInstanceState)

        val mainIntent = intent
        // The "exit_app" command finishes the activity at once with no transition animation and
        // skips all remaining setup. onNewIntent repeats the same check.
        if (("exit_app" == mainIntent?.getStringExtra("app_command"))) {
            finish()
            overridePendingTransition(0, 0)
            return
        }

        installSplashScreen()
        applyDisplaySettings(this, appComponent.displayPreferences.displaySettings)
        val displayPreferences = appComponent.displayPreferences
        // Maps the stored screen-orientation preference value to the activity's requested
        // orientation.
        requestedOrientation = toRequestedOrientation(
            parseScreenOrientation(displayPreferences.get(displayPreferences.keys.screenOrientation))
        )

        val setCrashReportKeys: (CrashReportKeys) -> Unit = { keys ->
            keys.setOperatingMode(mainViewModel.operatingMode)
        }
        // Records the current operating mode in the crash report keys.
        setCrashReportKeys(CrashReportKeys(CrashReporter.getInstance()))

        // Full screen starts out as not requested before the delegate that applies it is created.
        fullScreenViewModel.fullScreenActive.requestFullScreen(false)

        fullScreenDelegate = FullScreenActivityDelegate(activity = this, viewModel = fullScreenViewModel)
        multiWindowModeDelegate = MultiWindowModeDelegate(this, mainViewModel)

        // These delegates are constructed without the activity keeping any reference to them.
        InAppReviewProcessDelegate(this, mainViewModel)
        SleepTimerDialogManagerDelegate(this, appComponent)
        MainActivityApiHandlerDelegate(this, appComponent)

        // Avoid extra overdraw on root view
        window.setBackgroundDrawable(null)
        setContentView(R.layout.main_activity)

        // ads
        adsManager.setup()

        // Only a fresh start adds these fragments. After recreation the FragmentManager restores
        // them, so adding them again would create duplicates.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(android.R.id.background, BackgroundFragment(), null)
                add(JumpHandlerFragment(), "ActionHandlerFragment")
                add(ActivityLauncherFragment(), "ActivityLauncher")
                commit()
            }
        }
        // In VideoRecording mode the stub is inflated on every creation, because views are not
        // restored. The fragment is added only on a fresh start, into the view that receives
        // inflatedId.
        if (mainViewModel.operatingMode == OperatingMode.VideoRecording) {
            val containerStub = findViewById<ViewStub>(R.id.video_recording_mode_fragment_container_stub)
            if (containerStub != null) {
                containerStub.inflate()
                if (savedInstanceState == null) {
                    supportFragmentManager.beginTransaction().apply {
                        add(containerStub.inflatedId, VideoRecordingModeFragment(), null)
                        commit()
                    }
                }
            }
        }
        // In Normal and VideoRecording modes the volume keys control the music stream; every other
        // mode keeps the default stream selection.
        volumeControlStream = when (mainViewModel.operatingMode) {
            OperatingMode.Normal,
            OperatingMode.VideoRecording,
            -> AudioManager.STREAM_MUSIC
            else -> AudioManager.USE_DEFAULT_STREAM_TYPE
        }

        run {
            val controller = (applicationContext as MusicVisualizerApplication).playerController
            // When there is no player controller, or its state equals 1, a "stop" command is
            // broadcast to the built-in player and an IllegalStateException is ignored. Otherwise,
            // on a fresh start only, the launch intent is handled as an external media request.
            if (controller == null || controller.state == 1) {
                try {
                    val intent = Intent("com.example.android.music_visualizer.builtin_player.intent.action.CONTROL_COMMAND").also {
                        it.putExtra("command", "stop")
                    }
                    BuiltInPlayerController.setExplicitComponent(this, intent)
                    sendBroadcast(intent)
                } catch (e: IllegalStateException) {
                    // IGNORE
                }
            } else {
                if (savedInstanceState == null) {
                    val dataIntent = intent
                    handleExternalMediaIntent(dataIntent, referrer, "onCreate")
                    // Clearing the data and storing the intent back prevents a later read of
                    // intent from replaying the same URI.
                    dataIntent?.data = null
                    intent = dataIntent
                }
            }
        }

        lifecycleScope.launch {
            mainViewModel.onStartup()
        }

        // Starts as null, so the first value emitted, whether true or false, always invalidates
        // the menu and repeated values are skipped. For example, the emissions true, true, false
        // cause two invalidations.
        var lastReady: Boolean? = null
        mainViewModel.run {
            isReady.observe(this@MusicVisualizerMainActivity) { ready ->
                if (ready != lastReady) {
                    lastReady = ready
                    invalidateOptionsMenu()
                }
            }
        }
        eventBus.run {
            val onEventReceived: (Any) -> Unit = { event ->
                mainViewModel.onGlobalEvent(event)
            }
            // The collection runs in lifecycleScope, so it is cancelled when the activity is
            // destroyed. Each event it receives goes to mainViewModel.onGlobalEvent.
            lifecycleScope.launch {
                observeEvent(this@MusicVisualizerMainActivity, onEventReceived = onEventReceived)
            }
        }
    }

    override fun onDestroy() {
        c_2.a.p(TAG)
        c_2.a.h("onDestroy")

        // Cancels and drops the toast so it does not outlive the activity.
        toast?.cancel()
        toast = null

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // A menu key-down that is a long press is sent to onKeyLongPress; true is returned
            // only when that method consumes it.
            if (event.isLongPress && onKeyLongPress(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyLongPress(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MENU,
            KeyEvent.KEYCODE_SEARCH,
            -> {
                // Posts the sleep-timer dialog event with a debounce interval of 100 ms.
                eventBus.sendGlobalEvent(lifecycleScope, onOpenSleepTimerDialog(), debounceIntervalMs = 100L)
                return true
            }
            else -> return super.onKeyLongPress(keyCode, event)
        }
    }

    public override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        c_2.a.p(TAG)
        c_2.a.h("onMultiWindowModeChanged(isInMultiWindowMode: %b)", isInMultiWindowMode)
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        multiWindowModeDelegateOrThrow.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onNewIntent(intent: Intent) {
        c_2.a.p(TAG)
        c_2.a.h("onNewIntent(intent: %s)", intent)
        super.onNewIntent(intent)
        val mainIntent = intent
        // An exit command arriving in a new intent also finishes the activity without animation.
        if (("exit_app" == mainIntent.getStringExtra("app_command"))) {
            finish()
            overridePendingTransition(0, 0)
            return
        }

        // The data is removed after handling and the intent is stored with setIntent, so getIntent
        // returns the intent without the URI.
        handleExternalMediaIntent(intent, referrer, "onNewIntent")
        intent.data = null
        setIntent(intent)
    }

    override fun onPause() {
        c_2.a.p(TAG)
        c_2.a.h("onPause")

        // A pending warning toast is cancelled whenever the activity pauses.
        toast?.cancel()

        super.onPause()
    }

    @Suppress("DEPRECATION")
    public override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        c_2.a.p(TAG)
        c_2.a.h("onPictureInPictureModeChanged(isInPictureInPictureMode: %b)", isInPictureInPictureMode)
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        with(multiWindowModeDelegateOrThrow) {
            // Dispatches only below API 26. On API 26 and above the two-argument overload
            // dispatches, and its super call reaches this method, so the check keeps the same
            // action from being dispatched twice.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                if (isInPictureInPictureMode) {
                    dependencies.dispatch(NavigationAction.PictureInPictureMode, null)
                } else {
                    dependencies.dispatch(NavigationAction.PopBackStack, null)
                }
            }
        }
    }

    public override fun onPictureInPictureUiStateChanged(pipState: PictureInPictureUiState) {
        c_2.a.p(TAG)
        c_2.a.h("onPictureInPictureUiStateChanged(pipState: %s)", pipState)
        super.onPictureInPictureUiStateChanged(pipState)
        multiWindowModeDelegateOrThrow.onPictureInPictureUiStateChanged(pipState)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        c_2.a.p(TAG)
        c_2.a.h("onPostCreate(savedInstanceState: %s) - decorView = %s", savedInstanceState, window.decorView)

        super.onPostCreate(savedInstanceState)
        e_2.D(this).b(NavigationListener())
    }

    override fun onResume() {
        c_2.a.p(TAG)
        c_2.a.h("onResume")
        super.onResume()
        // Clears the flag before navigating so the player controls open only once per request.
        if (shouldShowPlayerControls) {
            shouldShowPlayerControls = false
            e_2.D(this).k(R.id.PlayerControlsFragment, null, null)
        }
        (applicationContext as MusicVisualizerApplication).playerController
    }

    override fun onStart() {
        c_2.a.p(TAG)
        c_2.a.h("onStart()")
        super.onStart()
    }

    override fun onStop() {
        c_2.a.p(TAG)
        c_2.a.h("onStop()")
        super.onStop()
    }

    public override fun onUserLeaveHint() {
        multiWindowModeDelegateOrThrow.run {
            // Acts only while the activity is neither finishing nor destroyed. Below API 30 it
            // calls onPictureInPictureRequested itself, because the framework provides that
            // callback only from API 30. Otherwise it logs both flags.
            if (!activity!!.isFinishing && !activity!!.isDestroyed) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    onPictureInPictureRequested()
                }
                return
            }
            c_2.a.p("MultiWindowMode")
            c_2.a.n(
                "onUserLeaveHint() - isFinishing: %s, isDestroyed: %s",
                activity!!.isFinishing,
                activity!!.isDestroyed
            )
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        c_2.a.p(TAG)
        c_2.a.h("onWindowFocusChanged(hasFocus: %b)", hasFocus)

        super.onWindowFocusChanged(hasFocus)

        fullScreenDelegate.run {
            // Any pending job is cancelled first so that only the latest focus change takes
            // effect. launchWhenResumed delays applying the system UI visibility until the
            // activity is resumed.
            focusChangeJob?.cancel()
            focusChangeJob = null
            if (hasFocus && isFullScreenRequested) {
                focusChangeJob = activity!!.lifecycleScope.launchWhenResumed {
                    applySystemUiVisibility()
                }
            }
        }
    }

    public override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        c_2.a.p(TAG)
        c_2.a.h(
            "onMultiWindowModeChanged(isInMultiWindowMode: %b, newConfig: %s)",
            isInMultiWindowMode,
            newConfig
        )
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // Forwards the mode change, together with the new configuration, to the delegate.
        multiWindowModeDelegateOrThrow.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
    }

    public override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        c_2.a.p(TAG)
        c_2.a.h(
            "onPictureInPictureModeChanged(isInPictureInPictureMode: %b, newConfig: %s)",
            isInPictureInPictureMode,
            newConfig
        )
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        with(multiWindowModeDelegateOrThrow) {
            // Entering picture-in-picture navigates to the picture-in-picture destination, and
            // leaving it pops the back stack.
            if (isInPictureInPictureMode) {
                dependencies.dispatch(NavigationAction.PictureInPictureMode, null)
            } else {
                dependencies.dispatch(NavigationAction.PopBackStack, null)
            }
        }
    }

    override fun onPictureInPictureRequested(): Boolean {
        // The delegate decides whether to enter picture-in-picture, and its result is returned to
        // the framework.
        return multiWindowModeDelegateOrThrow.onPictureInPictureRequested()
    }

    companion object {
        private const val TAG = "MainActivity"
    }
}
