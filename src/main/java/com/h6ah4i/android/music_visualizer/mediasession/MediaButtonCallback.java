/*
 * Turns media session callbacks into local broadcasts. Play, pause, next, previous and stop go out
 * as ACTION_LOCAL_SERVICE_COMMAND intents carrying a "command" extra, seek also carries a
 * "position" extra, and raw media-button intents are re-sent under ROUTED_MEDIA_BUTTON_ACTION with
 * their KeyEvent. Once destroy clears the broadcast manager, every send is skipped.
 */
package com.h6ah4i.android.music_visualizer.mediasession;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerMediaButtonEventReceiver;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;

final class MediaButtonCallback extends MediaSessionCompat.Callback implements Action {
    private LocalBroadcastManager broadcastManager;

    public MediaButtonCallback (Context context) {
        this.broadcastManager = LocalBroadcastManager.getInstance(context);
    }

    private void sendCommand (String command) {
        Intent intent = new Intent();
        intent.setAction(MusicIntents.ACTION_LOCAL_SERVICE_COMMAND);
        intent.putExtra("command", command);
        sendIntent(intent);
    }

    private void sendIntent (Intent intent) {
        // The manager is null after destroy, so callbacks that arrive late are dropped silently.
        if (this.broadcastManager != null) {
            this.broadcastManager.sendBroadcast(intent);
        }
    }

    @Override
    public final void destroy() {
        this.broadcastManager = null;
    }

    @Override
    public final void onSeekTo(long pos) {
        Intent intent = new Intent();
        intent.setAction(MusicIntents.ACTION_LOCAL_SERVICE_COMMAND);
        intent.putExtra("command", "seek");
        intent.putExtra("position", pos);
        sendIntent(intent);
    }

    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        boolean result = false;
        // Returns true only when the intent was forwarded; a null intent, another action or a
        // destroyed callback yields false, reporting the event as unhandled.
        if (this.broadcastManager != null && (mediaButtonEvent != null) && ("android.intent.action.MEDIA_BUTTON"
                .equals(mediaButtonEvent.getAction()))) {
            // The key event is forwarded as-is, so both press and release events reach the
            // receiver, which must tell them apart.
            KeyEvent mediaKey = (KeyEvent) mediaButtonEvent.getExtras().get("android.intent.extra.KEY_EVENT");
            Intent intent = new Intent();
            intent.setAction(BuiltInPlayerMediaButtonEventReceiver.ROUTED_MEDIA_BUTTON_ACTION);
            intent.putExtra("android.intent.extra.KEY_EVENT", mediaKey);
            this.broadcastManager.sendBroadcast(intent);
            result = true;
        }
        return result;
    }

    @Override
    public final void onPlay() {
        sendCommand("play");
    }

    @Override
    public final void onPause() {
        sendCommand("pause");
    }

    @Override
    public final void onSkipToNext() {
        sendCommand("next");
    }

    @Override
    public final void onSkipToPrevious() {
        sendCommand("previous");
    }

    /**
     * Fast forward, rewind and prepare are accepted but send nothing.
     */
    @Override
    public final void onFastForward() {
    }

    @Override
    public final void onRewind() {
    }

    @Override
    public final void onStop() {
        sendCommand("stop");
    }

    @Override
    public final void onPrepare() {
    }
}
