/*
 * Wraps one cursor for the expandable adapter, either the group list or one group's children, with
 * a validity flag and the cached _id column index. It registers a content observer and a data set
 * observer on the wrapped cursor, moves them when the cursor is replaced, and removes them in
 * closeCursor before deactivating it. Reads return 0, null or a zero count whenever the cursor is
 * invalid, absent, or cannot move to the asked position.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.BaseColumns;

public final class GroupCursor {
    Cursor cursor;
    boolean valid;

    private int idColumn;
    private GroupContentObserver contentObserver;
    private GroupDataSetObserver dataSetObserver;

    final ExpandableCursorAdapterBase adapter;

    GroupCursor(ExpandableCursorAdapterBase host, final Cursor c) {
        adapter = host;

        final boolean cursorPresent = c != null;
        cursor = c;
        valid = cursorPresent;
        // -1 when there is no cursor; getGroupIdAt only reads it after checking valid and a
        // non-null cursor.
        idColumn = cursorPresent ? c.getColumnIndex(BaseColumns._ID) : -1;
        // Observers are created even without a cursor so setCursor can register them later.
        contentObserver = new GroupContentObserver(this);
        dataSetObserver = new GroupDataSetObserver(this);
        if (cursorPresent) {
            c.registerContentObserver(contentObserver);
            c.registerDataSetObserver(dataSetObserver);
        }
    }

    final void closeCursor() {
        if (cursor != null) {
            cursor.unregisterContentObserver(contentObserver);
            cursor.unregisterDataSetObserver(dataSetObserver);
            cursor.deactivate();
            cursor = null;
        }
    }

    final int getCount() {
        int result = 0;
        if (valid && cursor != null) {
            result = cursor.getCount();
        }
        return result;
    }

    final long getGroupIdAt(final int groupPosition) {
        long result = 0;
        // moveToPosition moves the shared cursor itself; an out-of-range position yields id 0.
        if (valid && cursor != null && cursor.moveToPosition(groupPosition)) {
            result = cursor.getLong(idColumn);
        }
        return result;
    }

    final Cursor getCursorAt(final int groupPosition) {
        Cursor c = null;
        // Returns the wrapped cursor positioned on the row, not a copy, so the next positioning
        // call moves it for every holder.
        if (valid && cursor != null && cursor.moveToPosition(groupPosition)) {
            c = cursor;
        }
        return c;
    }

    final boolean isValid() {
        return valid && cursor != null;
    }

    final void setCursor(Cursor c, boolean newCursor) {
        // Setting the same cursor again does nothing, not even a refresh.
        if (c != cursor) {
            // The old cursor is deactivated here, so callers must not keep using it.
            closeCursor();
            cursor = c;
            if (c != null) {
                // Setup content observer and data set observer
                c.registerContentObserver(contentObserver);
                c.registerDataSetObserver(dataSetObserver);
                // Passing newCursor as true makes refreshViews close all cached child cursors;
                // false only redraws.
                idColumn = c.getColumnIndex(BaseColumns._ID);
                // Current cursor is valid when it is non-null
                valid = true;
                // Notify the observers about the new cursor
                adapter.refreshViews(newCursor);
            } else {
                // Without a cursor the wrapper is invalid, and the invalidation makes the adapter
                // close all cached child cursors.
                idColumn = -1;
                valid = false;
                // Notify the observers about the lack of a data set
                adapter.notifyDataSetInvalidated();
            }
        }
    }
}
