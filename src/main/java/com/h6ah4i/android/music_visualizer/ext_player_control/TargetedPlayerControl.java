package com.h6ah4i.android.music_visualizer.ext_player_control;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;

/**
 * Controls a player app of the user's choice by sending it media button events, as a headset
 * button would. Only the app named by targetPackage receives them.
 */
public class TargetedPlayerControl extends BasePlayerControl {
    public final String targetPackage;

    public TargetedPlayerControl(Context context, String targetPackage) {
        super(PlayerType.HEADSET_BUTTON, context);
        this.targetPackage = targetPackage;
    }

    /**
     * Sends a key press and its release, each as an ordered ACTION_MEDIA_BUTTON broadcast.
     */
    private void sendMediaButton(int keyCode) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        final long now = SystemClock.uptimeMillis();
        sendKeyEvent(context, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        sendKeyEvent(context, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
    }

    private void sendKeyEvent(Context context, KeyEvent event) {
        final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.setPackage(targetPackage);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
        context.sendOrderedBroadcast(intent, null);
    }

    @Override
    public String getPackageName() {
        return targetPackage;
    }

    @Override
    public void previous() {
        sendMediaButton(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    @Override
    public void next() {
        sendMediaButton(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    @Override
    public void stop() {
        sendMediaButton(KeyEvent.KEYCODE_MEDIA_STOP);
    }

    @Override
    public void playPause() {
        sendMediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }
}
