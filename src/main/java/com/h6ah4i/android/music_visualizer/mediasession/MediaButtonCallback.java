package com.h6ah4i.android.music_visualizer.mediasession;

import android.content.Context;
import android.content.Intent;
import android.support.v4.b.w;
import android.support.v4.media.session.q;
import android.view.KeyEvent;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerMediaButtonEventReceiver;

/**
 * Turns session callbacks into broadcasts through broadcastManager. Transport commands go out with
 * the music service command action and a "command" extra.
 */
final class MediaButtonCallback extends q implements Action {
    private w broadcastManager;

    public MediaButtonCallback (Context context) {
        this.broadcastManager = w.a(context);
    }

    private void sendCommand (String command) {
        Intent intent = new Intent();
        intent.setAction("com.example.android.music_visualizer2.musicservicecommand");
        intent.putExtra("command", command);
        sendIntent(intent);
    }

    private void sendIntent (Intent intent) {
        this.broadcastManager.a(intent);
    }

    /**
     * Drops broadcastManager. After this, media button intents return false without being
     * forwarded.
     */
    @Override
    public final void registerCallbacks() {
        this.broadcastManager = null;
    }

    /**
     * Seek carries the position as a long "position" extra alongside the "seek" command.
     */
    @Override
    public final void a (long pos) {
        Intent intent = new Intent();
        intent.setAction("com.example.android.music_visualizer2.musicservicecommand");
        intent.putExtra("command", "seek");
        intent.putExtra("position", pos);
        sendIntent(intent);
    }

    /**
     * Forwards only MEDIA_BUTTON intents, re-sent under ROUTED_MEDIA_BUTTON_ACTION with the same
     * key event. Returns true only when the intent was forwarded.
     */
    @Override
    public final boolean a (Intent mediaButtonEvent) {
        boolean result = false;
        if (this.broadcastManager != null && (mediaButtonEvent != null) && ("android.intent.action.MEDIA_BUTTON"
                .equals(mediaButtonEvent.getAction()))) {
            KeyEvent mediaKey = (KeyEvent) mediaButtonEvent.getExtras().get("android.intent.extra.KEY_EVENT");
            Intent intent = new Intent();
            intent.setAction(BuiltInPlayerMediaButtonEventReceiver.ROUTED_MEDIA_BUTTON_ACTION);
            intent.putExtra("android.intent.extra.KEY_EVENT", mediaKey);
            this.broadcastManager.a(intent);
            result = true;
        }
        return result;
    }

    @Override
    public final void b () {
        sendCommand("play");
    }

    @Override
    public final void c () {
        sendCommand("pause");
    }

    @Override
    public final void d () {
        sendCommand("next");
    }

    @Override
    public final void e () {
        sendCommand("previous");
    }

    /**
     * Left empty, so these callbacks send nothing.
     */
    @Override
    public final void f () {
    }

    @Override
    public final void g () {
    }

    @Override
    public final void h () {
        sendCommand("stop");
    }

    @Override
    public final void h_ () {
    }
}
