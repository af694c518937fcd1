/*
 * Wraps RemoteControlClient so a lock-screen client is built from the media button PendingIntent
 * and its metadata is edited through a chained editor. The Client is created once in the
 * constructor, and editMetadata() always works on that same client. The MetadataEditor wrapper
 * forwards each put to the platform editor and returns itself, and apply() commits the batch.
 */
package com.h6ah4i.android.media;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.os.Build;

/**
 * A lock-screen remote control client bound to the media button PendingIntent. Metadata edits go
 * through editMetadata(), the play state through client.setPlaybackState().
 */
public final class MediaButtonReceiverRegistration {
    public final Client client;

    public MediaButtonReceiverRegistration(PendingIntent mediaButtonIntent) {
        client = new Client(mediaButtonIntent);
    }

    /**
     * RemoteControlClient exists from API 14 on.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public MetadataEditor editMetadata(boolean startEmpty) {
        // With startEmpty true the platform editor starts with no metadata, and with false it
        // keeps the current values. Each call returns a new wrapper over a fresh platform editor.
        return new MetadataEditor(client.editMetadata(startEmpty));
    }

    public static final class Client extends RemoteControlClient {
        Client(PendingIntent mediaButtonIntent) {
            super(mediaButtonIntent);
        }

        /**
         * Announces the transport keys the built-in player handles.
         */
        public void initialize() {
            setTransportControlFlags(FLAG_KEY_MEDIA_PLAY | FLAG_KEY_MEDIA_PAUSE
                    | FLAG_KEY_MEDIA_PLAY_PAUSE | FLAG_KEY_MEDIA_STOP
                    | FLAG_KEY_MEDIA_PREVIOUS | FLAG_KEY_MEDIA_NEXT);
        }
    }

    public static final class MetadataEditor {
        private final RemoteControlClient.MetadataEditor editor;

        MetadataEditor(RemoteControlClient.MetadataEditor editor) {
            this.editor = editor;
        }

        public MetadataEditor putString(int key, String value) {
            editor.putString(key, value);
            return this;
        }

        public MetadataEditor putBitmap(Bitmap bitmap) {
            // Artwork always goes under BITMAP_KEY_ARTWORK, so this editor sets no other bitmap
            // key.
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, bitmap);
            return this;
        }

        public void apply() {
            // The client sees none of the puts until this call.
            editor.apply();
        }
    }
}
