/*
 * Receives the system media button broadcast and re-sends its key event as an in-process local
 * broadcast under ROUTED_MEDIA_BUTTON_ACTION. BuiltInPlayerReceiver registers a local filter for
 * that action and passes the event on to its event handler.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;

public class BuiltInPlayerMediaButtonEventReceiver extends BroadcastReceiver {
    public static final ComponentName MEDIA_BUTTON_COMPONENT = new ComponentName(
            MusicIntents.PACKAGE_NAME, BuiltInPlayerMediaButtonEventReceiver.class.getName());

    /**
     * Built from this class's package, giving
     * "com.h6ah4i.android.music_visualizer.builtin_player.ROUTED_MEDIA_BUTTON".
     */
    public static final String ROUTED_MEDIA_BUTTON_ACTION = BuiltInPlayerMediaButtonEventReceiver.class
            .getPackage().getName() + ".ROUTED_MEDIA_BUTTON";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (intent == null) {
            return;
        }
        // Any other action is ignored; the key event is forwarded as is, even when it is null.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            Intent routedIntent = new Intent();
            routedIntent.setAction(ROUTED_MEDIA_BUTTON_ACTION);
            routedIntent.putExtra(Intent.EXTRA_KEY_EVENT, event);

            LocalBroadcastManager.getInstance(context).sendBroadcast(routedIntent);

            return;
        }
    }
}
