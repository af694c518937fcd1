/*
 * Reports playback state to other apps as a global broadcast carrying the state code, app name and
 * package, artist, album, title and duration. Every playback callback acts only while playing is
 * true, and playing changes only through setPlaying. onStart fills the reused pendingTrack and
 * points currentTrack at it. Stop, completion and turning playing off each send a stop message,
 * reset pendingTrack to the default metadata and clear currentTrack.
 */
package com.h6ah4i.android.music_visualizer.scrobble;

import android.content.Context;
import android.content.Intent;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.builtin_player.PlayerListener;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.resources3.StringResources;

public final class ScrobbleListener extends PlayerListener {
    private final String appName;
    public TrackMetadata pendingTrack;
    public TrackMetadata currentTrack;
    public boolean playing;

    public ScrobbleListener(Context context, BuiltInPlayerService service) {
        super(context, service);
        pendingTrack = new TrackMetadata();
        currentTrack = null;
        playing = false;
        appName = context.getString(StringResources.music_visualizer_app_name);
    }

    /**
     * Replaces null fields with empty strings so that each text extra is always present.
     */
    private static final String nonNull(String src) {
        return (src != null) ? src : "";
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        if (!this.playing) {
            // Sends stop for the current track before clearing it; with no current track,
            // sendPlayState sends nothing.
            sendPlayState(ScrobbleConstants.STATE_STOP, currentTrack);
            pendingTrack.assignFrom(TrackMetadata.DEFAULT);
            currentTrack = null;
        }
    }

    public final void sendPlayState(int state, TrackMetadata track) {
        // A null track, as after a stop or before the first start, sends nothing.
        if (track != null) {
            Intent message = new Intent(ScrobbleConstants.PLAY_STATE_ACTION);
            message.putExtra(ScrobbleConstants.EXTRA_STATE, state);
            message.putExtra(ScrobbleConstants.EXTRA_APP_NAME, appName);
            message.putExtra(ScrobbleConstants.EXTRA_APP_PACKAGE, MusicIntents.PACKAGE_NAME);
            message.putExtra(ScrobbleConstants.EXTRA_ARTIST, nonNull(track.artist));
            message.putExtra(ScrobbleConstants.EXTRA_ALBUM, nonNull(track.album));
            message.putExtra(ScrobbleConstants.EXTRA_TRACK, nonNull(track.title));
            // Divides the duration by 1000, rounding up: 180001 gives 181, 180000 gives 180 and 0
            // gives 0.
            message.putExtra(ScrobbleConstants.EXTRA_DURATION, (int) ((track.duration + 999L) / 1000L));
            getContext().sendBroadcast(message);
        }
    }

    @Override
    public final void onPause(long currentPosition) {
        // Pause and resume send nothing when there is no current track, because sendPlayState
        // skips null.
        if (this.playing) {
            sendPlayState(ScrobbleConstants.STATE_PAUSE, currentTrack);
        }
    }

    @Override
    public final void onStart(TrackMetadata trackMetadata, long startPosition) {
        if (this.playing) {
            // Fills the single reused pendingTrack through assignFrom instead of keeping
            // trackMetadata, and currentTrack then points at pendingTrack.
            pendingTrack.assignFrom(trackMetadata);
            currentTrack = pendingTrack;
            sendPlayState(ScrobbleConstants.STATE_START, currentTrack);
        }
    }
    
    @Override
    public final void onCompletion(boolean playbackEnded) {
        if (this.playing) {
            sendPlayState(ScrobbleConstants.STATE_STOP, currentTrack);
            pendingTrack.assignFrom(TrackMetadata.DEFAULT);
            currentTrack = null;
        }
    }

    @Override
    public final void onResume(long currentPosition) {
        if (this.playing) {
            sendPlayState(ScrobbleConstants.STATE_RESUME, currentTrack);
        }
    }

    @Override
    public final void onStop() {
        if (this.playing) {
            sendPlayState(ScrobbleConstants.STATE_STOP, currentTrack);
            pendingTrack.assignFrom(TrackMetadata.DEFAULT);
            currentTrack = null;
        }
    }
    
    @Override
    public final void onLoopPoint() {
        // Sent as a stop followed by a start of the same track, so a looping track sends a fresh
        // start message on each repeat.
        if (this.playing) {
            sendPlayState(ScrobbleConstants.STATE_STOP, currentTrack);
            sendPlayState(ScrobbleConstants.STATE_START, currentTrack);
        }
    }
}
