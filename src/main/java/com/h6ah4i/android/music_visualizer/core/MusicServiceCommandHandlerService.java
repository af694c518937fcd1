/*
 * Started service that turns command intents into player controller calls. onStartCommand accepts
 * an intent only when its action is ACTION_SERVICE_COMMAND, it has extras, and it carries a string
 * extra named command. handleCommand matches that name and calls the WidgetController obtained
 * from the application, or, for refreshAll, the application's player control. Unknown names are
 * logged and otherwise ignored.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.ext_player_control.PlayerControlProvider;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.widget.WidgetController;

/**
 * Unbound service that forwards widget commands to the app's WidgetController, and a refresh
 * request to its player control.
 */
public class MusicServiceCommandHandlerService extends Service {
    private static final String TAG = MusicServiceCommandHandlerService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null; // no binding
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so null must be
        // handled here.
        if (intent != null) {
            final String action = intent.getAction();
            final Bundle param = intent.getExtras();
            final String command = intent.getStringExtra("command");

            if (action != null && param != null &&
                    command != null &&
                    MusicIntents.ACTION_SERVICE_COMMAND.equals(action)) {
                handleCommand(command, param);
            }
        }

        return START_STICKY;
    }

    /**
     * The application object must be a CoreService. Each command asks it again through
     * createWidgetConfig.
     */
    private static WidgetController getPlayerControl(Context context) {
        final CoreService app = (CoreService) context.getApplicationContext();
        return app.createWidgetConfig();
    }

    private void handleCommand(String command, Bundle param) {
        WidgetController playerControl = getPlayerControl(this);

        // When no controller is returned, every command is dropped, including refreshAll, which
        // does not use it.
        if (playerControl != null) {
            if ("play".equals(command)) {
                playerControl.onPlay();
            } else if ("pause".equals(command)) {
                playerControl.onPause();
            } else if ("togglepause".equals(command)) {
                playerControl.onTogglePause();
            } else if ("stop".equals(command)) {
                playerControl.onStop();
            } else if ("previous".equals(command)) {
                playerControl.onPrevious();
            } else if ("next".equals(command)) {
                playerControl.onNext();
            } else if ("setShuffle".equals(command)) {
                // A missing shuffleMode or repeatMode extra reads as -1, which the normalizers
                // pass through as -1.
                playerControl.setShuffleMode(normalizeShuffleMode(param.getInt("shuffleMode", -1)));
            } else if ("setRepeat".equals(command)) {
                playerControl.setRepeatMode(normalizeRepeatMode(param.getInt("repeatMode", -1)));
            } else if ("refreshAll".equals(command)) {
                ((PlayerControlProvider) getApplicationContext()).getPlayerControl().refresh();
            } else {
                Log.w(TAG, "Not supported command received: " + command);
            }
        }
    }

    /**
     * Maps 0 to 0 and both 1 and 2 to 1, so a repeatMode of 2 reaches the controller as 1. Any
     * other value becomes -1.
     */
    private static int normalizeRepeatMode(int mode) {
        switch (mode) {
            case 0:
                return 0;

            case 1:
                return 1;

            case 2:
                return 1;

            default:
                return -1;
        }
    }

    /**
     * Keeps 0 and 1 and turns every other value into -1.
     */
    private static int normalizeShuffleMode(int mode) {
        switch (mode) {
            case 0:
                return 0;

            case 1:
                return 1;

            default:
                return -1;
        }
    }
}
