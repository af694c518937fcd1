/*
 * Sends playback commands. Playing a queue item and stopping go out as local broadcasts built by
 * MusicIntents.localCommandIntent. Plain play and play of a uri start the built-in player service
 * with an intent from builtInPlayerIntent.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;

public final class PlaybackIntents
{
    private PlaybackIntents()
    {
    }

    public static void sendPlayItem(Context context, long queueItemId)
    {
        final Intent intent = MusicIntents.localCommandIntent("play");
        // The queue item id travels as a long extra named "queueItemId".
        intent.putExtra("queueItemId", queueItemId);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendPlayUri(Context context, Uri uri)
    {
        final Intent intent = MusicIntents.builtInPlayerIntent("play");
        // The uri to play is carried as the intent data, not as an extra.
        intent.setData(uri);
        context.startService(intent);
    }

    private static void sendPlay(Context context)
    {
        final Intent intent = MusicIntents.builtInPlayerIntent("play");
        context.startService(intent);
    }

    private static void sendStop(Context context)
    {
        final Intent intent = MusicIntents.localCommandIntent("stop");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
