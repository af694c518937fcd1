/*
 * Keeps an activity's full-screen mode and status-bar color in step with stored preferences by
 * observing the activity's lifecycle. The constructor registers the delegate as an observer.
 * onCreate reads the general and visualizer preferences and applies them. onStart and onStop
 * attach and detach the insets listener on the decor view, and onDestroy unregisters the delegate
 * and drops the activity.
 */
package com.h6ah4i.android.music_visualizer.utils

import android.graphics.Color
import android.os.Build

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import b2.e0_2

import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication

import component.AppComponent

import fullscreen.FullScreenInsetsListener

import h.q_2

import host.FullScreenHost

import k3.p2_2
import k3.q0_2
import k3.q2_2
import k3.r2_2

import kotlinx.coroutines.Job

class FullScreenActivityDelegate(activity: q_2, val dependencies: FullScreenHost) :
    DefaultLifecycleObserver {
    /**
     * Starts false, so a stored false preference makes no change in onCreate; only true leads to a
     * setFullScreen call.
     */
    var fullScreenActive = false
    /**
     * Nullable so onDestroy can drop the activity; the members that use !! must not run after
     * onDestroy.
     */
    var activity: q_2? = null
    val insetsListener = FullScreenInsetsListener(this)
    /**
     * Cancelled and cleared in onCreate whenever the full-screen mode changes.
     */
    var pendingJob: Job? = null

    init {
        this.activity = activity
        // An androidx lifecycle brings a newly added observer up to the current state, so onCreate
        // still arrives if the activity is already created.
        activity.lifecycle.addObserver(this)
    }

    @Suppress("DEPRECATION")
    fun setFullScreen(fullScreen: Boolean) {
        val activity = this.activity!!

        val window = activity.window
        val decorView = window.decorView
        // The controller is chosen by API level: 30 and above takes only the window, 26 to 29 and
        // anything older take the decor view and the window.
        val controller: e0_2 = when {
            Build.VERSION.SDK_INT >= 30 -> r2_2(window)
            Build.VERSION.SDK_INT >= 26 -> q2_2(decorView, window)
            else -> p2_2(decorView, window)
        }

        // Entering and leaving run mirrored steps in reverse order, so each undoes the other.
        if (fullScreen) {
            com.bumptech.glide.d_2.P(window, false)
            controller.w(2)
            controller.p()
        } else {
            controller.x()
            controller.w(1)
            com.bumptech.glide.d_2.P(window, true)
        }
    }

    val appComponent: AppComponent
        get() {
            // Requires a live activity and the application class MusicVisualizerApplication;
            // otherwise this throws.
            val context = activity!!.applicationContext
            return (context as MusicVisualizerApplication).appComponent
        }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops further lifecycle events and clears the reference so the delegate does not hold
        // the destroyed activity.
        activity!!.lifecycle.removeObserver(this)
        activity = null
    }

    override fun onStart(owner: LifecycleOwner) {
        // The safe calls make this a no-op once onDestroy has cleared the activity.
        activity?.window?.decorView?.also { decorView ->
            q0_2.u(decorView, insetsListener)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        // Passing null detaches the listener that onStart attached.
        activity?.window?.decorView?.also { decorView ->
            q0_2.u(decorView, null)
        }
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
        run {
            val fullScreen = with(appComponent.generalPrefs) {
                this.getBoolean(this.keys.fullScreen)
            }
            // Example: with fullScreenActive false and the preference true, any pending job is
            // cancelled, full screen is applied and the flag becomes true. With a false
            // preference, nothing happens.
            if (fullScreenActive != fullScreen) {
                pendingJob?.cancel()
                pendingJob = null
                setFullScreen(fullScreen)
                fullScreenActive = fullScreen
            }
        }

        run {
            val window = activity!!.window
            val defaultColor = with(appComponent.visualizerPrefs) {
                this.keys.statusBarColor.read(snapshot())
            }
            // the status bar takes the inverted color when the preference asks for it
            val color = with(appComponent.visualizerPrefs) {
                if (this.getBoolean(this.keys.invertColors)) {
                    // Example: a default of rgb(30, 144, 255) becomes rgb(225, 111, 0). Color.rgb
                    // gives an opaque color, so any alpha in the default is not kept.
                    Color.rgb(
                        255 - Color.red(defaultColor),
                        255 - Color.green(defaultColor),
                        255 - Color.blue(defaultColor)
                    )
                } else {
                    defaultColor
                }
            }
            window.statusBarColor = color
        }
    }
}
