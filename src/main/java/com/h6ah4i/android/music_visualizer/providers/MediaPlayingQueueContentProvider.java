/*
 * Exposes the play queue and the current playing state as a ContentProvider backed by
 * DatabaseHelper's SQLite database. A static UriMatcher turns each URI into a code: 1 for the
 * items collection, 2 for a single item, 3 for the current state and 4 for move_items. Every
 * public entry point switches on that code to pick a table and a private helper. Queue rows keep a
 * play_order: inserts append to it, deletes close gaps in it, and moves shift it through
 * PlayOrderMover, each inside a transaction. Writes that change rows notify observers through the
 * ContentResolver, and query cursors watch the URI they were read from.
 */
package com.h6ah4i.android.music_visualizer.providers;

import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class MediaPlayingQueueContentProvider extends ContentProvider
{
    /**
     * Log tag, also used by DatabaseHelper when it wipes the tables on upgrade.
     */
    static final String TAG = MediaPlayingQueueContentProvider.class
            .getSimpleName();

    /**
     * Maps the four URI patterns under this provider's authority to codes 1 to 4. Any other URI
     * matches NO_MATCH (-1) and reaches the default branches, which throw or defer to the
     * superclass.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        uriMatcher.addURI("com.h6ah4i.android.music_visualizer.providers."
                + MediaPlayingQueueContentProvider.class.getSimpleName(),
                "items", 1);

        // The # wildcard matches only a numeric path segment, so items/7 gives code 2, and
        // buildSelection and query read the id "7" from path segment 1.
        uriMatcher.addURI("com.h6ah4i.android.music_visualizer.providers."
                + MediaPlayingQueueContentProvider.class.getSimpleName(),
                "items/#", 2);

        // These assignments work only because the field declarations below have no initializer.
        // Static initializers run in textual order, so adding an initializer there would overwrite
        // the maps built here.
        queueProjectionMap = new ProjectionMapBuilder()//
                .addColumn("_id")//
                .addColumn("media_uri")//
                .addColumn("title")//
                .addColumn("duration")//
                .addColumn("play_order")//
                .columns;

        uriMatcher.addURI("com.h6ah4i.android.music_visualizer.providers."
                + MediaPlayingQueueContentProvider.class.getSimpleName(),
                "current", 3);

        playStateProjectionMap = new ProjectionMapBuilder()//
                .addColumn("_id")//
                .addColumn("item_id")//
                .addColumn("play_pause")//
                .columns;

        // move_items has no table of its own; only update handles code 4, so query, insert and
        // delete reject it.
        uriMatcher.addURI("com.h6ah4i.android.music_visualizer.providers."
                + MediaPlayingQueueContentProvider.class.getSimpleName(),
                "move_items", 4);

    }

    /**
     * Created in onCreate and closed in shutdown; every database access in this class goes through
     * it.
     */
    private DatabaseHelper dbHelper;

    /**
     * Identity maps, each column name mapped to itself, that SQLiteQueryBuilder uses to limit
     * which columns a query can request; a null projection returns all of them.
     */
    private static HashMap queueProjectionMap;
    private static HashMap playStateProjectionMap;

    /*
     * private helper methods
     */
    private int bulkInsertItems(Uri uri, ContentValues[] valuesArray) {
        // Inserts every element in one transaction and counts the rows whose insert returned a
        // positive id. Each element is copied, so the caller's array is left untouched, and a null
        // element is treated as empty values.
        int insertedItemCount = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            for (ContentValues org_values : valuesArray) {
                ContentValues values = org_values != null ? new ContentValues(
                        org_values) : new ContentValues();

                // A missing or negative play_order means append. A non-negative value is stored as
                // given, even if another row already has it.
                int play_order = -1;
                if (values.containsKey("play_order"))
                    play_order = values
                            .getAsInteger("play_order");

                // without a play order the item is appended after the current last one
                if (play_order < 0) {
                    values.remove("play_order");

                    // MAX runs inside the same transaction, so it sees rows inserted earlier in
                    // this loop: with a current maximum of 4, three elements without an order get
                    // 5, 6 and 7.
                    Cursor cursor = db.query(
                            "media_playing_queue",
                            new String[] {
                                "MAX(play_order)"
                            }, null, null, null, null, null);

                    values.put(
                            "play_order",
                            cursor != null && cursor.moveToFirst() ? (cursor
                                    .getInt(0) + 1) : 0);
                    if (cursor != null)
                        cursor.close();
                }

                // INSERTを実行
                long rowID = db
                        .insert("media_playing_queue",
                                null, values);
                // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a failed row
                // only lowers the count.
                if (rowID > 0) {
                    insertedItemCount++;
                }
            }

            // Commits whichever rows succeeded; if none did, including when valuesArray is empty,
            // the method ends in the SQLException below instead of returning 0.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // 成功
        if (insertedItemCount > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        else {
            // Raise an error
            throw new SQLException("Failed to insert row into " + uri);
        }
        return insertedItemCount;
    }

    /**
     * Inserts one queue item with the same append rule as bulkInsertItems and returns its URI
     * under ItemsUri. It notifies observers of that item URI, not of the URI passed in.
     */
    private Uri insertItem(Uri uri, ContentValues org_values) {
        final Uri notificationUri = ItemsUri.uri;

        ContentValues values = org_values != null ? new ContentValues(
                org_values) : new ContentValues();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // A failed insert returns -1, which skips the success branch and ends in the SQLException
        // below.
        long rowId = 0;

        db.beginTransaction();
        try {
            int play_order = -1;
            if (values.containsKey("play_order"))
                play_order = values.getAsInteger("play_order");

            // without a play order the item is appended after the current last one
            if (play_order < 0) {
                values.remove("play_order");

                Cursor cursor = db.query(
                        "media_playing_queue",
                        new String[] {
                            "MAX(play_order)"
                        }, null, null, null, null, null);

                values.put(
                        "play_order",
                        cursor != null && cursor.moveToFirst() ? (cursor
                                .getInt(0) + 1) : 0);
                if (cursor != null)
                    cursor.close();
            }

            // INSERTを実行
            rowId = db.insert(
                    "media_playing_queue", null,
                    values);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // 成功
        if (rowId > 0) {
            Uri noti = ContentUris
                    .withAppendedId(notificationUri, rowId);
            getContext().getContentResolver().notifyChange(noti, null);

            return noti;
        }

        // Raise an error
        throw new SQLException("Failed to insert row into " + uri);
    }

    /**
     * Builds the WHERE clause for the items URIs. Code 1 passes the caller's selection through,
     * while any other code pins the row id from path segment 1. For items/7 with selection
     * "title=?" the result is "_id=7 AND (title=?)", and the parentheses keep an OR in the
     * caller's selection from escaping the id check.
     */
    private static String buildSelection(Uri uri, String where, int table) {
        if (table == 1)
            return where;

        if (!TextUtils.isEmpty(where))
            return BaseColumns._ID + "=" + uri.getPathSegments().get(1)
                    + " AND (" + where + ")";

        return BaseColumns._ID + "=" + uri.getPathSegments().get(1);
    }

    /**
     * Inserts a row into current_playing_state with the values as given, adding no copy or
     * defaults, and returns its URI under CurrentUri.
     */
    private Uri insertCurrentState(Uri uri, ContentValues values) {
        final Uri notificationUri = CurrentUri.uri;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = 0;

        db.beginTransaction();
        try {
            // INSERTを実行
            rowId = db.insert(
                    "current_playing_state", null,
                    values);

            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            // Any runtime failure during the insert is logged and turned into -1, so the caller
            // gets an SQLException instead of the original exception.
            Log.e(TAG, "insertInternalCurrentPlayingState", e);
            rowId = -1;
        } finally {
            db.endTransaction();
        }
        // 成功
        if (rowId > 0) {
            Uri noti = ContentUris.withAppendedId(notificationUri, rowId);
            getContext().getContentResolver().notifyChange(noti, null);

            return noti;
        }

        // Raise an error
        throw new SQLException("Failed to insert row into " + uri);
    }

    /*
     * overrides
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // Defers to ContentProvider's default, which runs each operation through this provider's
        // own insert, update and delete.
        return super.applyBatch(operations);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        int rows = 0;
        // Only the items collection gets the single-transaction append path. Other URIs fall back
        // to the default, which calls insert once per element.
        int table = uriMatcher.match(uri);

        switch (table) {
            case 1:
                rows = bulkInsertItems(uri, valuesArray);
                break;
            default:
                rows = super.bulkInsert(uri, valuesArray);
                break;
        }

        return rows;

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int table = uriMatcher.match(uri);

        String where;

        switch (table) {
            case 1:
            case 2:
                // 0 doubles as the "no shift" value, so the gap closing below runs only when
                // exactly one row matches and its play_order is not 0.
                int deletedPlayOrder = 0;

                where = buildSelection(uri, selection, table);

                // トランザクション開始
                db.beginTransaction();

                try {
                    // 削除対象のレコードを検索
                    final Cursor crs = db.query(
                            "media_playing_queue",
                            new String[] {
                                    "_id",
                                    "play_order"
                            }, where, selectionArgs, null, null, null);

                    // The matching rows are read before the delete because the deleted row's
                    // play_order is needed afterwards; only a single match is remembered.
                    if (crs.getCount() == 1 && crs.moveToFirst()) {
                        crs.getLong(0);
                        deletedPlayOrder = crs.getInt(1);
                    }
                    crs.close();

                    // 削除実行
                    count = db.delete(
                            "media_playing_queue",
                            where, selectionArgs);

                    // 削除したエントリより後のエントリを前に詰める
                    if (deletedPlayOrder != 0) {
                        // Closes the gap: deleting order 3 from orders 0 to 5 moves 4 and 5 down
                        // to 3 and 4. The delete and the shift share one transaction, so they
                        // commit or roll back together.
                        db.execSQL("UPDATE "
                                + "media_playing_queue"
                                + " SET " + "play_order" + "="
                                + "play_order"
                                + "-1 WHERE "
                                + "play_order"
                                + ">"
                                + deletedPlayOrder);
                    }

                    // トランザクション完了
                    db.setTransactionSuccessful();
                } finally {
                    // トランザクション終了
                    db.endTransaction();
                }

                // Observers of the whole items collection are notified even when a single-item URI
                // was used.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(
                            ItemsUri.uri, null);
                }

                break;

            case 3:
                // The caller's selection is applied as is; a null selection removes every row from
                // current_playing_state.
                count = db.delete(
                        "current_playing_state",
                        selection, selectionArgs);

                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Only codes 1 and 3 have a MIME type; a single-item or move_items URI throws like an
        // unknown one.
        String type = null;

        switch (uriMatcher.match(uri))
        {
            case 1:
                type = "vnd.android.cursor.dir/com.h6ah4i.music_provider.media_playing_queue_item";
                break;

            case 3:
                type = "vnd.android.cursor.dir/com.h6ah4i.music_provider.media_current_playing_satte";
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;

        // Inserts are accepted only on the collection URIs; a URI with a row id throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                result = insertItem(uri, values);
                break;

            case 3:
                result = insertCurrentState(uri, values);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return result;
    }

    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database. The database is opened or created on
        // the first getReadableDatabase or getWritableDatabase call.
        dbHelper = new DatabaseHelper(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        // Constructs a new query builder and sets its table name
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int table = uriMatcher.match(uri);

        switch (table) {
            case 1:
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "play_order ASC";
                }

                qb.setTables("media_playing_queue");
                qb.setProjectionMap(queueProjectionMap);
                break;

            case 2:
                if (TextUtils.isEmpty(sortOrder)) {
                    sortOrder = "play_order ASC";
                }

                qb.setTables("media_playing_queue");
                qb.setProjectionMap(queueProjectionMap);
                // Limits the query to one row at most:
                qb.appendWhere(BaseColumns._ID + "="
                        + uri.getPathSegments().get(1));
                break;

            case 3:
                qb.setTables("current_playing_state");
                qb.setProjectionMap(playStateProjectionMap);
                // the caller's sort order is not applied to this table
                sortOrder = null;
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor cursor = null;

        try {
            // Opens the database object in "read" mode, since no writes need
            // to be done.
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            // Does the query against the database
            cursor = qb.query(db, projection, selection, selectionArgs, null,
                    null, sortOrder);

            // Tells the Cursor what URI to watch, so it knows when its source
            // data
            // changes
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        } catch (RuntimeException e) {
            // Rethrows with the query arguments in the message so a failing query can be traced;
            // the original exception stays attached as the cause.
            throw new RuntimeException("uri: " + uri.toString() + " projection: "
                    + String.valueOf(projection) + " selection: " + selection
                    + " selectionArgs: "
                    + String.valueOf(selectionArgs) + " sortOrder: " + sortOrder, e);
        }

        return cursor;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void shutdown() {
        // Closes the helper's database when the provider is shut down; the null check makes a
        // second call do nothing.
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }

        super.shutdown();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int table = uriMatcher.match(uri);

        switch (table) {
            case 1:
            case 2:
                // For items/#, buildSelection restricts the update to that id, so a selection can
                // narrow the update further but never widen it.
                String where = buildSelection(uri, selection, table);
                count = db.update(
                        "media_playing_queue",
                        values, where, selectionArgs);
                if (count > 0) {
                    // Unlike delete, update notifies the URI that was passed in rather than
                    // ItemsUri.uri.
                    getContext().getContentResolver().notifyChange(uri, null);
                }

                break;
            case 3:
                count = db.update(
                        "current_playing_state",
                        values, selection, selectionArgs);
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(
                            uri, null);
                }

                break;

            case 4:
                Bundle data = new Bundle();

                // values must carry both to_order and from_order as integers. They are copied into
                // a Bundle, the form that PlayOrderMover.moveItem reads.
                data.putInt("to_order", values.getAsInteger("to_order"));
                data.putInt("from_order", values.getAsInteger("from_order"));

                try {
                    getContext().getContentResolver();
                    PlayOrderMover.moveItem(db, data);
                    // count becomes 1 for a completed move, however many rows shifted. A
                    // RuntimeException from the move is swallowed here and leaves count at 0,
                    // after the move's own transaction has already rolled back.
                    count = 1;
                } catch (RuntimeException e) {
                    // a failed move leaves count at 0
                }

                if (count > 0) {
                    getContext().getContentResolver().notifyChange(
                            ItemsUri.uri, null);
                }

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }
}
