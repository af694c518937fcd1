package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;

/**
 * Controls a player by sending it media button key events (down, then up) as
 * ACTION_MEDIA_BUTTON broadcasts addressed to its package.
 */
public class MediaButtonPlayerControl extends BasePlayerControl {
    public final String packageName;
    public PlaybackState state = new PlaybackState();

    public MediaButtonPlayerControl(Context context, String packageName) {
        super(PlayerType.HEADSET_BUTTON, context);
        this.packageName = packageName;
        // Media buttons report nothing back, so the play state is unknown unless a subclass
        // tracks it.
        if (!supportsPlayState()) {
            state.setPlayState(PlaybackState.STATE_INVALID);
        }
    }

    public MediaButtonPlayerControl(Context context, String packageName, String legacyPackageName) {
        this(context, packageName);
    }

    private void sendMediaKey(int keyCode) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        sendKeyEvent(context, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        sendKeyEvent(context, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void sendKeyEvent(Context context, KeyEvent event) {
        final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
        context.sendBroadcast(intent);
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public PlaybackState getPlaybackState() {
        return state;
    }

    @Override
    public void playPause() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    @Override
    public void next() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    @Override
    public void previous() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    @Override
    public void stop() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_STOP);
    }
}
