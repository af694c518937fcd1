/*
 * Runs the music visualizer as a screensaver dream whose content comes from LayoutDreamBinding,
 * with an optional digital clock and a visualizer surface configured from stored preferences. Each
 * lifecycle callback is logged and tracked. While dreaming, a receiver listens for renderer-switch
 * broadcasts and the clock ticker runs; both are stopped when dreaming ends, and on detach the
 * ticker's references are cleared and the clock is dropped. The visualizer source comes from a
 * shared factory in the service registry, after capture size and rate are written into the
 * factory's settings under a lock. A requested renderer change is saved to the renderer
 * preferences before the live renderer is switched.
 */
package com.h6ah4i.android.music_visualizer.daydream

import android.content.Intent
import android.content.IntentFilter
import android.util.TypedValue
import android.view.View

import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import cleanup.ResourceReleaser

import com.h6ah4i.android.audiovisualizer.view.AudioVisualizerSurfaceView
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode
import com.h6ah4i.android.music_visualizer2.R

import dreambinding.LayoutDreamBinding

import dreamclock.DigitalClock
import dreamclock.SwitchRendererRequestReceiver

import dreamservice.AudioVisualizerDreamServiceBase

import kotlinx.coroutines.runBlocking

import prefitems.VisualizerPrefItems

import rendering.DivideConfig

import services.ServiceRegistry

import tracking.EventTracker

import transform.DataTransformers

import visualizerfactory.SharedVisualizerFactory

@Keep
class MusicVisualizerDreamService : AudioVisualizerDreamServiceBase() {
    companion object {
        private const val TAG = "DreamService"
    }

    /**
     * Built lazily because a service's Context cannot be used until the framework has attached it.
     */
    private val prefItems by lazy { VisualizerPrefItems(this) }

    private lateinit var binding: LayoutDreamBinding
    private var digitalClock: DigitalClock? = null
    /**
     * Set in onCreate, and onDestroy and the dreaming callbacks read it, so onCreate must run
     * first.
     */
    private lateinit var tracker: EventTracker
    /**
     * Non-null only between onDreamingStarted and onDreamingStopped.
     */
    private var broadcastReceiver: SwitchRendererRequestReceiver? = null

    override fun onCreate() {
        vm.c_2.a.p(TAG)
        vm.c_2.a.h("onCreate")

        super.onCreate()
        tracker = EventTracker(this)
        tracker.track("service_created")
    }

    override fun onDestroy() {
        vm.c_2.a.p(TAG)
        vm.c_2.a.h("onDestroy")

        super.onDestroy()
        tracker.track("service_destroyed")
        ResourceReleaser.release(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        vm.c_2.a.p(TAG)
        vm.c_2.a.h(
            "onStartCommand(intent: %s, extras:  %s, flags: %d, startId: %d)",
            intent,
            intent?.extras?.also { b ->
                // NOTE: force unmarshal
                b.keySet()
            },
            flags,
            startId
        )

        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDreamingStarted() {
        vm.c_2.a.p(TAG)
        vm.c_2.a.h("onDreamingStarted")
        tracker.track("dreaming_started")

        super.onDreamingStarted()

        // Starts the ticker only if it is not already running, by firing one tick at once and
        // marking it running. The !! throws if onDetachedFromWindow has already cleared the
        // ticker.
        val b = this.digitalClock
        if (b != null) {
            val e = b.ticker!!
            if (!e.isRunning) {
                e.tickRunnable!!.run()
                e.isRunning = true
            }
        }

        // An incoming intent matches only if each of its categories is in this filter; an intent
        // with no category still matches on the action.
        val v = SwitchRendererRequestReceiver(this)

        val filter = IntentFilter()
        filter.addAction("com.example.android.music_visualizer.visualizer.intent.action.SWITCH_RENDERER")
        filter.addCategory("com.example.android.music_visualizer.screensaver.intent.category.SCREENSAVER")

        registerReceiver(v, filter)

        this.broadcastReceiver = v
    }

    override fun onDreamingStopped() {
        vm.c_2.a.p(TAG)
        vm.c_2.a.h("onDreamingStopped")
        tracker.track("dreaming_stopped")

        // Nulling the field after unregistering stops a second stop from unregistering again,
        // which would throw IllegalArgumentException.
        val v = this.broadcastReceiver
        if (v != null) {
            unregisterReceiver(v)
        }
        this.broadcastReceiver = null

        // The ticker is only stopped, not cleared, so a later onDreamingStarted can start it
        // again.
        val b = this.digitalClock
        if (b != null) {
            val e = b.ticker!!
            e.stop()
        }

        super.onDreamingStopped()
    }

    /**
     * Clearing the callback, handler and tick runnable leaves nothing that holds on to the clock
     * after the window is gone.
     */
    override fun onDetachedFromWindow() {
        val b = this.digitalClock
        if (b != null) {
            val e = b.ticker
            e?.stop()
            val ticker = b.ticker
            if (ticker != null) {
                ticker.stop()
                ticker.callback = null
                ticker.handler = null
                ticker.tickRunnable = null
            }
            b.ticker = null
        }
        digitalClock = null
        super.onDetachedFromWindow()
    }

    /**
     * Reports the stored renderer type by its enum name.
     */
    override fun onGetRendererType(): String {
        return prefItems.rendererPrefs().currentRendererType().name
    }

    override fun getAudioVisualizerSurfaceId(): Int {
        return R.id.musicVisualizerView
    }

    /**
     * The new type is persisted only when it differs from the current one. The live renderer is
     * switched whenever the surface view is available, even when the type is unchanged.
     */
    fun onSwitchRendererRequestReceived(intent: Intent) {
        val p = prefItems.rendererPrefs()

        val currentRendererType = p.currentRendererType()

        val newRendererType =
            com.bumptech.glide.e_2.y(this, currentRendererType, intent)

        if (newRendererType != currentRendererType) {
            // save the new renderer type
            val rendererTypeKey = p.keys().rendererType
            val rendererTypeName = newRendererType.name
            // runBlocking holds the calling thread until the write finishes, so the new type is
            // stored before changeRenderer runs.
            runBlocking { p.putString(rendererTypeKey, rendererTypeName) }
        }

        if (isVisualizerViewAvailable()) {
            changeRenderer(newRendererType.name, true)
        }
    }

    override fun onInflateContentView(): View {
        val inflater = window.layoutInflater
        binding = LayoutDreamBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The clock is created only when the showClock preference is true; otherwise digitalClock
     * stays null and every ticker branch is skipped.
     */
    override fun onContentViewPrepared() {
        if (prefItems.dreamPrefs.value
                .getBoolean(prefItems.dreamPrefs.value.keys().showClock)
        ) {
            digitalClock = DigitalClock(
                binding.digitalClockContainer,
                prefItems.dreamPrefs.value
            )

            ViewCompat.setOnApplyWindowInsetsListener(
                this.digitalClock!!.binding.rootLayout
            ) { v, win ->
                val insets = win.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                // Adds 8 dp on every side, converted to pixels and truncated. For example, at
                // density 2.0 this is 16 px, so a 48 px status bar inset gives 64 px of top
                // padding.
                val dpPx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 8f, v.context.resources.displayMetrics
                ).toInt()

                v.setPadding(
                    insets.left + dpPx,
                    insets.top + dpPx,
                    insets.right + dpPx,
                    insets.bottom + dpPx
                )
                // Returning CONSUMED stops these insets from reaching the clock's child views.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onInitializeAudioVisualizerSurfaceView(view: AudioVisualizerSurfaceView) {
        // valueOf throws IllegalArgumentException if the stored string does not name an
        // OperatingMode constant.
        val operatingMode = OperatingMode.valueOf(
            prefItems.visualizerPrefs.value
                .getString(prefItems.visualizerPrefs.value.keys().operatingMode)
        )

        // input mode passed to the shared visualizer factory
        val mode = when (operatingMode) {
            OperatingMode.Normal -> 0
            OperatingMode.Snoop -> 1
            OperatingMode.Microphone -> 2
            OperatingMode.VideoRecording -> 3
        }

        val srcDataProvider =
            ServiceRegistry.from(this)
                .getService("shared_visualizer_factory_provider_service") as SharedVisualizerFactory

        // slot 3 of the shared factory is the one used by this service
        val captureSize = prefItems.visualizerPrefs.value
            .getInt(prefItems.visualizerPrefs.value.keys().captureSize)
        // Each write is made while holding a lock on the shared settings object, since the factory
        // is shared.
        synchronized(srcDataProvider.settings) {
            srcDataProvider.settings.captureSizes[3] = captureSize
        }

        val captureRate = prefItems.visualizerPrefs.value
            .getInt(prefItems.visualizerPrefs.value.keys().captureRate)
        synchronized(srcDataProvider.settings) {
            srcDataProvider.settings.captureRates[3] = captureRate
        }

        val source = srcDataProvider.createVisualizer(3, mode, emptyList())

        // A default DivideConfig and a transformer built from the same prefItems are passed to the
        // view together with the source.
        val divideConfig = DivideConfig()

        val dataTransformer = DataTransformers.create(
            this, prefItems,
            null
        )

        view.configure(
            2,
            source,
            divideConfig,
            dataTransformer,
            0f,
            false
        )
    }
}
