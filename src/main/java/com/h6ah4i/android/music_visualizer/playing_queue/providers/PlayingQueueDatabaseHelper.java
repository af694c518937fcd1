/*
 * Creates and versions the SQLite file behind the provider: the queue table with an
 * autoincrementing id and the state table with a plain integer key. Any version change, up or
 * down, logs a warning, drops both tables and recreates them, so the stored queue and state are
 * lost rather than migrated.
 */
package com.h6ah4i.android.music_visualizer.playing_queue.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

final class PlayingQueueDatabaseHelper extends SQLiteOpenHelper {
    PlayingQueueDatabaseHelper(Context context) {
        // On first open, version 3 is compared with the stored version to pick onCreate, onUpgrade
        // or onDowngrade.
        super(context, "media_playing_queue.db", null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // create table: media_playing_queue
        db.execSQL("CREATE TABLE media_playing_queue ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "media_uri STRING, "
                + "title STRING, "
                + "duration INTEGER, "
                + "play_order INTEGER"
                + ")");

        // create table: current_playing_state
        db.execSQL("CREATE TABLE current_playing_state ("
                + BaseColumns._ID + " INTEGER PRIMARY KEY, "
                + "item_id INTEGER, "
                + "play_pause INTEGER, "
                + "position INTEGER"
                + ")");
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MediaPlayingQueueContentProvider.TAG, "Downgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        dropTables(db);
        onCreate(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(MediaPlayingQueueContentProvider.TAG, "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        dropTables(db);
        onCreate(db);
    }

    /**
     * IF EXISTS lets the drop succeed even when a table was never created.
     */
    private static void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS media_playing_queue");
        db.execSQL("DROP TABLE IF EXISTS current_playing_state");
    }
}
