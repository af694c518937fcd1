/*
 * Opens the SQLite file that stores the play queue and the current playing state, and creates both
 * tables the first time the file is created. Raising the version makes onUpgrade drop both tables
 * and recreate them, so no queue or state data survives an upgrade.
 */
package com.h6ah4i.android.music_visualizer.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Changing this number runs onUpgrade on existing installs, which erases the queue and the
     * playing state.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "media_playing_queue.db";

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // CREATE TABLE: media_playing_queue
        db.execSQL("CREATE TABLE " + "media_playing_queue" + " ("
                + "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "media_uri" + " STRING, "
                + "title" + " STRING, "
                + "duration" + " INTEGER, " //
                + "play_order" + " INTEGER" //
                + ")");

        // CREATE TABLE: current_playing_state
        db.execSQL("CREATE TABLE " + "current_playing_state" + " ("
                + "_id" + " INTEGER PRIMARY KEY, "
                + "item_id" + " INTEGER, "
                + "play_pause" + " INTEGER" //
                + ")");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MediaPlayingQueueContentProvider.TAG,
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + "media_playing_queue");
        db.execSQL("DROP TABLE IF EXISTS " + "current_playing_state");
        // Recreates the now empty tables with the current schema so the provider can keep using
        // them.
        onCreate(db);
    }
}
