/*
 * A MediaPlayer subclass that records whether a source is prepared and lets the prepared, error
 * and seek-complete listeners be swapped without touching the platform registrations. The
 * constructor registers three forwarders with the superclass once; the overridden setters only
 * store the client listener in a package field, which the forwarders read on each event. prepare,
 * prepareAsync, reset and release clear the prepared flag, PreparedForwarder sets it, and isReady
 * checks it against the duration.
 */
package com.h6ah4i.android.music_player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.IOException;

public class TrackingMediaPlayer extends MediaPlayer {
    private static final String TAG = TrackingMediaPlayer.class
            .getSimpleName();

    /**
     * Set only by PreparedForwarder; isReady may clear it again.
     */
    boolean prepared = false;

    OnPreparedListener preparedListener;
    OnSeekCompleteListener seekCompleteListener;
    OnErrorListener errorListener;

    public TrackingMediaPlayer() {
        super();
        // Registered with the superclass directly, because the overridden setters below only store
        // into fields.
        super.setOnPreparedListener(new PreparedForwarder(this));
        super.setOnErrorListener(new ErrorForwarder(this));
        super.setOnSeekCompleteListener(new SeekCompleteForwarder(this));
    }

    /**
     * A set flag is confirmed by asking for the duration: a value of zero or less, or any
     * exception, clears it until the next prepare finishes. So a source that reports no duration
     * never counts as ready.
     */
    public final boolean isReady() {
        if (prepared) {
            try {
                prepared = super.getDuration() > 0;
            } catch (final Exception e) {
                prepared = false;
            }
        }
        return prepared;
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void prepare() {
        // Exceptions are reported to the error listener, and the flag stays false.
        try {
            // Cleared first; a successful synchronous prepare does not set it here, so isReady
            // stays false unless the prepared callback sets it.
            prepared = false;
            super.prepare();
        } catch (final Exception e) {
            if (errorListener != null) {
                errorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void prepareAsync() {
        // Cleared before preparing, so the flag left by the previous source is gone before the new
        // prepared callback arrives.
        prepared = false;
        super.prepareAsync();
    }

    @Override
    public void release() {
        prepared = false;
        super.release();
    }

    @Override
    public void reset() {
        super.reset();
        // Cleared after the reset, so a reset that throws leaves the flag as it was.
        prepared = false;
    }

    @Override
    public void seekTo(final int msec) {
        super.seekTo(msec);
    }

    @Override
    public void setDataSource(final Context context, final Uri uri)
            throws IOException {
        super.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(final FileDescriptor fd) throws IOException {
        super.setDataSource(fd);
    }

    @Override
    public void setDataSource(final FileDescriptor fd, final long offset,
                              final long length)
            throws IOException {
        super.setDataSource(fd, offset, length);
    }

    @Override
    public void setDataSource(final String path) throws IOException {
        super.setDataSource(path);
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        // Only stored; ErrorForwarder passes platform errors to it, and prepare reports its own
        // failures to it.
        this.errorListener = listener;
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        // Stored only; PreparedForwarder marks the player prepared before calling it.
        this.preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void stop() {
        super.stop();
    }
}
