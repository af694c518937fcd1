/*
 * Decides whether the hosting activity may enter picture-in-picture, enters it, and builds a
 * single play or pause action for the PiP window. The constructor registers the delegate as a
 * lifecycle observer of the activity. onDestroy unregisters it and nulls the activity, so every
 * method that uses activity!! must run before destruction. enterPip gates on canEnterPip (device,
 * app-ops, preference and operating mode) and on the two caller-set flags, pops back to the player
 * controls screen, then picks the platform call by SDK level. createPipParams reads the player
 * state to choose between the pause and play action.
 */
package com.h6ah4i.android.music_visualizer

import android.app.ActivityManager
import android.app.AppOpsManager
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.g
import com.bumptech.glide.e_2
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication
import com.h6ah4i.android.music_visualizer2.R
import h.PendingIntentFactory
import h8.ServiceRegistry
import ig.MainViewModel
import ui.PendingIntentFactoryService
import vm.ErrorLogger

class MultiWindowModeDelegate(var activity: MusicVisualizerMainActivity?,
                              val controller: MainViewModel) : g {

    /**
     * Both flags are only read by enterPip: either one being true makes it return false, and
     * nothing in this class resets them.
     */
    var pipDisabled: Boolean = false
    var pipSuppressed: Boolean = false

    /**
     * Resolved through activity on every access, so it throws once onDestroy has nulled activity.
     */
    val musicApplication: MusicVisualizerApplication
        get() = activity!!.applicationContext as MusicVisualizerApplication

    init {
        activity!!.lifecycle.addObserver(this)
    }

    /**
     * True only when all of these hold: SDK at least N and not a low-RAM device, the PiP system
     * feature present, the PiP app-op allowed, the pipEnabled preference enabled, and an operating
     * mode other than VideoRecording; the && chain skips later checks once one fails.
     */
    fun canEnterPip(): Boolean {
        val pipSupported = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            !ContextCompat.getSystemService(activity!!, ActivityManager::class.java)!!.isLowRamDevice
        } else {
            false
        }

        val pipAllowedByAppOps =
                pipSupported && musicApplication.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && run {
                    val aom = musicApplication.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                    val name = musicApplication.packageName
                    val uid = Process.myUid()
                    val mode: Int
                    // API 29+ uses unsafeCheckOpNoThrow and API 26 to 28 uses checkOpNoThrow;
                    // below 26 the op counts as allowed.
                    mode = if (Build.VERSION.SDK_INT >= 29) {
                        aom.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, uid, name)
                    } else {
                        if (Build.VERSION.SDK_INT >= 26) {
                            aom.checkOpNoThrow(AppOpsManager.OPSTR_PICTURE_IN_PICTURE, uid, name)
                        } else {
                            AppOpsManager.MODE_ALLOWED
                        }
                    }
                    mode == AppOpsManager.MODE_ALLOWED
                }


        val pipEnabled = pipAllowedByAppOps && musicApplication.Injector.preferences().let {
            it.isEnabled(it.state().pipEnabled)
        } && musicApplication.Injector.preferences().operatingMode != OperatingMode.VideoRecording

        return pipEnabled

    }

    fun isInPipMode(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            activity!!.isInPictureInPictureMode
        } else {
            false
        }
    }

    /**
     * Returns true only if the API 26+ call reports success, or if the deprecated API 24/25 call
     * does not throw; below API 24 it is always false, even after passing the gates.
     */
    fun enterPip(): Boolean {
        var enteringPip = false
        if (!canEnterPip()) {
            return false
        }

        if (pipSuppressed) {
            return false
        }

        if (pipDisabled) {
            return false
        }

        val navController = e_2.D(activity!!)

        // return to the player controls screen if it is on the back stack
        if (navController.popBackStack(R.id.PlayerControlsFragment, false, false)) {
            navController.c()
        }

        val playerController = musicApplication.playerController
        // With no player controller the state falls back to 3, which createPipParams treats like
        // any state other than 1 and so shows the play action.
        val playbackState = playerController?.state() ?: 3

        if (Build.VERSION.SDK_INT >= 24) {
            if (Build.VERSION.SDK_INT >= 26) {
                // Only this branch builds params, which keeps the API 26 RemoteAction and Builder
                // calls off older devices.
                enteringPip = activity!!.enterPictureInPictureMode(createPipParams(playbackState))
            } else {
                // The deprecated call returns nothing, so success is assumed unless it throws
                // IllegalStateException, which is logged and leaves the result false.
                try {
                    @Suppress("DEPRECATION")
                    activity!!.enterPictureInPictureMode()
                    enteringPip = true
                } catch (e: IllegalStateException) {
                    ErrorLogger.logException(e)
                }
            }
        }
        return enteringPip
    }

    override fun e() {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun d() {
        isInPipMode()
    }

    override fun g() {

    }

    override fun onStop(owner: LifecycleOwner) {

    }


    /**
     * Drops the activity reference so the delegate does not outlive it; any later method call that
     * reaches activity!! throws NullPointerException.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        activity!!.lifecycle.removeObserver(this)
        activity = null
    }

    /**
     * The factory comes from the registry under the "pending_intent_factory_service" key, and the
     * cast throws ClassCastException if another type is registered there; exactly one action is
     * added.
     */
    fun createPipParams(playbackState: Int): PictureInPictureParams {
        val registry = ServiceRegistry.from(activity!!)
        val pendingIntentFactory: PendingIntentFactory = registry.lookup("pending_intent_factory_service") as PendingIntentFactoryService

        val actions = ArrayList<RemoteAction>()

        // For example, state 1 yields the pause icon and title with request 301, while state 3 (no
        // controller) yields play with request 300.
        if(playbackState == 1) {
            val titlePause = activity!!.getText(R.string.media_control_pause)
            actions.add(RemoteAction(android.graphics.drawable.Icon.createWithResource(activity!!, R.drawable.ic_mediactrl_pause), titlePause, titlePause, pendingIntentFactory.createPendingIntent(301)))
        } else {
            val titlePlay = activity!!.getText(R.string.media_control_play)
            actions.add(RemoteAction(android.graphics.drawable.Icon.createWithResource(activity!!, R.drawable.ic_mediactrl_play), titlePlay, titlePlay, pendingIntentFactory.createPendingIntent(300)))
        }

        val params = PictureInPictureParams.Builder()
        params.setActions(actions)

        return params.build()
    }

}
