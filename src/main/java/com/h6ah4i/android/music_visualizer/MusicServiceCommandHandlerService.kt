/*
 * Started service that turns control-command intents into calls on the application's player
 * controller. onStartCommand passes a command on to handleAction only when the intent has the
 * ACTION_CONTROL_COMMAND action, carries extras, and has a "command" string extra; anything else
 * is ignored. The exit command stops playback and schedules message 0 on the handler created in
 * onCreate. onHandleDelayedAppExit tears down that handler, stops the service and finishes the
 * app. Commands return START_NOT_STICKY, so the system does not recreate the service after killing
 * it.
 */
package com.h6ah4i.android.music_visualizer

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import androidx.annotation.Keep
import com.bumptech.glide.b_2
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication
import ig.ServiceHandler
import vm.ErrorLogger

@Keep
class MusicServiceCommandHandlerService : Service() {
    private var handler: ServiceHandler? = null

    /**
     * Returns silently when the application has no player controller, so commands sent before one
     * exists are dropped.
     */
    private fun handleAction(action: String, extras: Bundle) {
        val application = applicationContext as MusicVisualizerApplication
        val controller = application.playerController ?: return

        // any command other than exit cancels a pending delayed app exit
        if (CMD_EXIT_APP != action && handler != null) {
            // Removing message 0 is what cancels a scheduled exit.
            handler!!.removeMessages(0)
        }

        val shuffleRequest: Int
        val repeatRequest: Int

        when(action) {
            CMD_EXIT_APP -> {
                controller.stop()
                b_2.c(applicationContext as MusicVisualizerApplication).b()

                // The handler is null before onCreate and after onHandleDelayedAppExit; in that
                // case the service stops at once.
                if (handler != null) {
                    // Removing first means repeated exit commands restart the 150 ms delay instead
                    // of queueing several messages.
                    handler!!.removeMessages(0)
                    handler!!.sendEmptyMessageDelayed(0, APP_EXIT_DELAY_MS.toLong())
                } else {
                    stopSelf()
                }
            }
            CMD_STOP -> controller.stop()
            CMD_PAUSE -> controller.pause()
            CMD_PLAY -> controller.play()
            CMD_TOGGLEPAUSE -> controller.togglePause()
            CMD_NEXT -> controller.next()
            CMD_PREVIOUS -> controller.previous()
            CMD_SET_REPEAT -> {
                // Values 0, 1 and 2 are set directly; anything else, including -1 when the extra
                // is missing, cycles the current mode through cycleMode. Nothing happens when
                // canRepeat is false.
                repeatRequest = extras.getInt(EXTRA_REPEAT_MODE, -1)
                if (controller.canRepeat()) {
                    controller.setRepeatMode(
                        when(repeatRequest) {
                            0 -> 0
                            1 -> 1
                            2 -> 2
                            else -> controller.cycleMode(controller.repeatMode())
                        }
                    )
                }
            }
            CMD_SET_SHUFFLE -> {
                // 0 and 1 are set directly; a missing extra (-1) goes through cycleShuffleMode,
                // while other values such as 2 go through cycleMode.
                shuffleRequest = extras.getInt(EXTRA_SHUFFLE_MODE, -1)
                if (controller.canShuffle()) {
                    controller.setShuffleMode(
                        when(shuffleRequest) {
                            -1 -> controller.cycleShuffleMode(controller.shuffleMode())
                            0 -> 0
                            1 -> 1
                            else -> controller.cycleMode(controller.shuffleMode())
                        }
                    )
                }
            }
            else -> ErrorLogger.logWarning("Not supported command received: %s", action)
        }
    }

    /**
     * Clears every callback and message and the pending list, then nulls the handler so a later
     * exit command takes the immediate stopSelf path.
     */
    fun onHandleDelayedAppExit() {
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler!!.pendingMessages.clear()
        }
        handler = null

        stopSelf()

        finishApp(applicationContext)
    }

    override fun onCreate() {
        super.onCreate()

        handler = ServiceHandler(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val action = intent.action
            val extras = intent.extras
            val cmd = intent.getStringExtra(EXTRA_COMMAND)

            if (extras != null && cmd != null) {
                when(action) {
                    ACTION_CONTROL_COMMAND -> handleAction(cmd, extras)
                }
            }
        }

        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent): IBinder? {
        // Not supported
        return null
    }

    companion object {
        const val ACTION_CONTROL_COMMAND = "com.h6ah4i.android.music_visualizer.builtin_player.intent.action.CONTROL_COMMAND"

        const val CMD_STOP = "stop"
        const val CMD_PAUSE = "pause"
        const val CMD_PLAY = "play"
        const val CMD_TOGGLEPAUSE = "togglePause"
        const val CMD_NEXT = "next"
        const val CMD_PREVIOUS = "previous"
        const val CMD_SET_REPEAT = "setRepeat"
        const val CMD_SET_SHUFFLE = "setShuffle"

        const val CMD_EXIT_APP = "exit_app"

        const val EXTRA_COMMAND = "command"

        const val EXTRA_SHUFFLE_MODE = "shuffleMode"
        const val EXTRA_REPEAT_MODE = "repeatMode"

        /**
         * In milliseconds; converted to Long for sendEmptyMessageDelayed.
         */
        const val APP_EXIT_DELAY_MS = 150
    }
}
