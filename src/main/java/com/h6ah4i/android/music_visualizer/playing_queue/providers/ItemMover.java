/*
 * Moves one queue row from one play order to another in a single transaction, shifting every row
 * between the two positions by one so that no two rows share an order. Both positions are read
 * from a Bundle.
 */
package com.h6ah4i.android.music_visualizer.playing_queue.providers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

final class ItemMover {
    private ItemMover() {
    }

    private static void moveItem(
            final SQLiteDatabase db, final Bundle extras) {
        final int fromOrder = extras.getInt("from_order");
        final int toOrder = extras.getInt("to_order");

        db.beginTransaction();
        try {
            ContentValues temp = new ContentValues();

            // set temporary value
            temp.put("play_order", -1);
            // Parks the moved row at -1 so the range shift below cannot touch it and it can be
            // found again afterwards; this relies on no other row holding -1.
            db.update("media_playing_queue",
                    temp,
                    "play_order=?",
                    new String[]{Integer.toString(fromOrder)});

            // move other rows
            if (fromOrder < toOrder) {
                final String updatePlayOrder = "UPDATE media_playing_queue"
                        + " SET play_order=play_order-1 WHERE play_order>" + fromOrder
                        + " AND play_order<=" + toOrder;
                db.execSQL(updatePlayOrder);
            } else {
                final String updatePlayOrder = "UPDATE media_playing_queue"
                        + " SET play_order=play_order+1 WHERE play_order<" + fromOrder
                        + " AND play_order>=" + toOrder;
                db.execSQL(updatePlayOrder);
            }

            // restore target row
            temp.clear();
            temp.put("play_order", toOrder);
            // The parked row takes the target order last, after its neighbours have made room; any
            // failure rethrows and endTransaction rolls back all three updates.
            db.update("media_playing_queue",
                    temp,
                    "play_order=?",
                    new String[]{Integer.toString(-1)});

            db.setTransactionSuccessful();
        } catch (RuntimeException e) {
            throw e;
        } finally {
            db.endTransaction();
        }
    }
}
