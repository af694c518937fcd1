/*
 * Moves one queue row to a new play_order and shifts the rows between its old and new positions so
 * the ordering stays gapless. The provider's update calls moveItem for the move_items URI, passing
 * the writable database and a Bundle holding from_order and to_order. The park, shift and place
 * steps all run in one transaction.
 */
package com.h6ah4i.android.music_visualizer.providers;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

public final class PlayOrderMover {
    /**
     * Target for an update whose values carry from_order and to_order.
     */
    public static final Uri moveItemsUri = Uri
            .parse("content://"
                    + "com.h6ah4i.android.music_visualizer.providers."
                    + MediaPlayingQueueContentProvider.class.getSimpleName()
                    + "/move_items");

    static void moveItem(SQLiteDatabase db, Bundle data) {

        int from_order = data.getInt("from_order");
        int to_order = data.getInt("to_order");

        // トランザクション開始
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();

            // 移動対象IDを -1 に設定した後に、ORDERをシフト
            values.put("play_order", -1);
            // -1 parks the moved row so the shift below cannot touch it. This relies on no other
            // row already holding -1, because the last step gives every row at -1 the value
            // to_order.
            db.update("media_playing_queue", values,
                    "play_order" + "=?", new String[] {
                            Integer.toString(from_order)
                    });

            // ORDERのシフト
            if (from_order < to_order) {
                // ４→８の場合は、 ５→４, ６→５, ７→６、８→７
                db.execSQL("UPDATE " + "media_playing_queue"
                        + " SET " + "play_order" + "="
                        + "play_order" + "-1 WHERE "
                        + "play_order" + ">" + from_order + " AND "
                        + "play_order" + "<=" + to_order);
            }
            else {
                // ４→１の場合は、 １→２, ２→３, ３→４
                db.execSQL("UPDATE " + "media_playing_queue"
                        + " SET " + "play_order" + "="
                        + "play_order" + "+1 WHERE "
                        + "play_order" + "<" + from_order + " AND "
                        + "play_order" + ">=" + to_order);
            }

            // 移動対象IDを設定
            values.clear();
            // When from_order equals to_order the shift range is empty, so the parked row just
            // returns to its old order.
            values.put("play_order", to_order);

            db.update("media_playing_queue", values,
                    "play_order" + "=?", new String[] {
                            Integer.toString(-1)
                    });

            // トランザクション完了
            db.setTransactionSuccessful();
        }
        catch (RuntimeException e) {
            // Rethrowing skips setTransactionSuccessful, so endTransaction rolls back all three
            // updates.
            throw e;
        }
        finally {
            // トランザクション終了
            db.endTransaction();
        }
    }

}
