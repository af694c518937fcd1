/*
 * Live wallpaper service that builds audio visualizer engines and lets a broadcast change the
 * renderer. onCreate creates an event tracker and registers a SwitchRendererReceiver for a custom
 * action and category. onDestroy records an event, unregisters the receiver and releases the
 * service. onSwitchRendererRequestReceived stores a new renderer name in the visualizer
 * preferences only when it differs from the current one.
 */
package com.h6ah4i.android.music_visualizer.wallpaper

import android.content.Intent
import android.content.IntentFilter
import android.service.wallpaper.WallpaperService

import androidx.annotation.Keep

import audiovisualizer.AudioVisualizerEngine
import audiovisualizer.AudioVisualizerWallpaperService

import cleanup.ServiceCleanup

import component.PrefItems

import inject.InjectLambda

import kotlinx.coroutines.runBlocking

import timber.log.Timber

import tracking.EventTracker

import wallpaperengine.SwitchRendererReceiver
import wallpaperengine.VisualizerWallpaperEngine

@Keep
class MusicVisualizerWallpaperService : AudioVisualizerWallpaperService() {
    companion object {
        private const val mIsDebuggable = false
        const val LOG_TAG = "WallpaperService"
        private const val MSG_SILENT_STATE_CHANGED_IS_SILENT = 0
        private const val MSG_SILENT_STATE_CHANGED_NOT_SILENT = 1
        private const val MSG_FORCE_CHECK_SILENT_STATE = 2
        private const val DELAY_FORCE_CHECK_SILENT_STATE = 3000
    }

    override fun onCreate() {
        // A Timber tag applies only to the next log call, so every method sets it right before
        // logging.
        Timber.tag(LOG_TAG)
        Timber.h("onCreate()")
        super.onCreate()

        // tracker is lateinit and set only here, and onDestroy relies on it; onCreate must
        // therefore run first.
        tracker = EventTracker(this).also {
            it.track("service_created")
        }

        // The receiver is kept in mReceiver so onDestroy can unregister the same instance.
        val receiver = SwitchRendererReceiver(this).also {
            val filter = IntentFilter()
            filter.addCategory("com.h6ah4i.android.music_visualizer.live_wallpaper.intent.category.LIVE_WALLPAPER")
            filter.addAction("com.h6ah4i.android.music_visualizer.visualizer.intent.action.SWITCH_RENDERER")

            registerReceiver(it, filter)
        }

        this.mReceiver = receiver
    }

    override fun onCreateEngine(): WallpaperService.Engine {
        Timber.tag(LOG_TAG)
        Timber.h("onCreateEngine()")
        return super.onCreateEngine()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.tag(LOG_TAG)
        Timber.h(
            "onStartCommand(intent: %s, extras: %s, flags: %d, startId: %d)",
            intent,
            // keySet() unparcels the bundle so its contents get logged
            intent?.extras?.also { it.keySet() },
            flags,
            startId
        )
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        Timber.tag(LOG_TAG)
        Timber.h("onDestroy()")
        tracker.track("service_destroyed")

        // The null check skips unregistering when nothing is stored.
        mReceiver?.also {
            unregisterReceiver(it)
        }

        // Cleared before super.onDestroy so no later code sees a receiver that is already
        // unregistered.
        mReceiver = null
        super.onDestroy()
        ServiceCleanup.release(this)
    }

    override fun onCreateAudioVisualizerEngine(level: Int): AudioVisualizerEngine {
        // The engine gets this service twice plus an identifier taken from the level.
        return VisualizerWallpaperEngine(this, this, onGetSharedVisualizerIdentifier(level))
    }

    /**
     * Level 0 maps to 1 and every other level maps to 2; for example, levels 1 and -1 both give 2.
     */
    private fun onGetSharedVisualizerIdentifier(level: Int): Int {
        return when (level) {
            0 -> 1
            else -> 2
        }
    }

    private var mReceiver: SwitchRendererReceiver? = null
    private lateinit var tracker: EventTracker

    var mIdleDetectionDelay = 1.0f

    /**
     * Resolved on the first switch request, not at construction.
     */
    private val prefItemsLazy = lazy(InjectLambda(this, 21))

    fun onSwitchRendererRequestReceived(intent: Intent?) {
        with(prefItems.visualizerPrefs) {
            val currentType = currentRendererType
            val rendererType = com.bumptech.glide.e_2.y(this@MusicVisualizerWallpaperService, currentType, intent)
            // A write happens only when the resolved type differs from the current one.
            if (rendererType != currentType) {
                // runBlocking holds the calling thread until the preference write finishes.
                runBlocking {
                    writeString(keys.renderer, rendererType.name)
                }
            }
        }
    }

    private val prefItems: PrefItems
        get() = prefItemsLazy.value as PrefItems
}
