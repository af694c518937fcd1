/*
 * Links the activity to the media player service when Android connects the binding, and clears
 * that link when the connection drops.
 */
package com.h6ah4i.android.music_visualizer2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.h6ah4i.android.music_player.LocalBinder;
import com.h6ah4i.android.music_player.MediaPlayerLocalService;

final class ServiceConnectionHandler implements ServiceConnection {
    final MusicVisualizerMainActivity activity;

    ServiceConnectionHandler(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // The binder is cast to LocalBinder, so a connection delivering any other IBinder type
        // throws ClassCastException here.
        activity.playerService = (MediaPlayerLocalService) ((LocalBinder) service).getService();
        activity.playerService.setActivity(activity);
        activity.playerService.setCallback(activity.playerCallback);
        // Called after setActivity and setCallback, so the service already holds the activity and
        // callback by the time attachPlayerService receives it.
        activity.attachPlayerService(activity.playerService, false);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Cleared before handleServiceDisconnected runs, so that handler already sees
        // playerService as null.
        activity.playerService = null;
        activity.handleServiceDisconnected();
    }
}
