/*
 * Owns one cursor for an adapter and keeps content and data set observers registered on whichever
 * cursor is current. It reports count, ids and positioned rows as empty or zero whenever the
 * cursor is null or invalid. swapCursor releases the old cursor before taking the new one and
 * signals the adapter in both cases.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.BaseColumns;

public final class CursorWrapper
{
    final CursorTreeAdapterBase adapter;
    private AdapterContentObserver contentObserver;
    private CursorDataSetObserver dataSetObserver;
    Cursor cursor;
    /**
     * Index of the _id column, or -1 when there is no cursor or no _id column.
     */
    private int idColumnIndex;
    boolean valid;

    CursorWrapper(CursorTreeAdapterBase adapter, Cursor c)
    {
        this.adapter = adapter;

        boolean valid = (c != null);
        this.cursor = c;
        this.valid = valid;
        this.idColumnIndex = valid ? c.getColumnIndex(BaseColumns._ID) : -1;
        // Both observers are created even without a cursor, so swapCursor can register them on a
        // later cursor.
        this.contentObserver = new AdapterContentObserver(this);
        this.dataSetObserver = new CursorDataSetObserver(this);

        if (valid)
        {
            c.registerContentObserver(contentObserver);
            c.registerDataSetObserver(dataSetObserver);
        }
    }

    private static Cursor getCursorOf(CursorWrapper wrapper)
    {
        return wrapper.cursor;
    }

    private static boolean setValidOf(CursorWrapper wrapper, boolean flag)
    {
        return wrapper.valid = flag;
    }

    private Cursor getCursor()
    {
        return cursor;
    }

    final int getCount()
    {
        if (valid && cursor != null)
            return cursor.getCount();
        else
            return 0;
    }

    final long getItemId(int position)
    {
        // Yields 0 when the position cannot be reached. For example, position 5 on a 3-row cursor
        // fails moveToPosition and returns 0.
        if (valid && cursor != null && cursor.moveToPosition(position))
            return cursor.getLong(idColumnIndex);
        else
            return 0;
    }

    final void swapCursor(Cursor newCursor)
    {
        // Swapping in the same cursor is a no-op, which keeps its observers from being registered
        // twice.
        if (newCursor == cursor)
            return;

        // close unregisters the observers from the old cursor and deactivates it before the new
        // cursor is adopted.
        close();

        cursor = newCursor;
        if (newCursor != null)
        {
            newCursor.registerContentObserver(contentObserver);
            newCursor.registerDataSetObserver(dataSetObserver);
            idColumnIndex = newCursor.getColumnIndex(BaseColumns._ID);
            valid = true;
            adapter.notifyDataSetChanged();
        }
        else
        {
            idColumnIndex = -1;
            valid = false;
            // notify the observers about the lack of a data set
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Returns the shared cursor moved to the position, so a caller must read the row before
     * anything moves the cursor again.
     */
    final Cursor getCursorAt(int position)
    {
        if (valid && cursor != null && cursor.moveToPosition(position))
            return cursor;
        else
            return null;
    }

    final void close()
    {
        if (cursor != null)
        {
            cursor.unregisterContentObserver(contentObserver);
            cursor.unregisterDataSetObserver(dataSetObserver);
            // The cursor is deactivated rather than closed, then dropped from the wrapper.
            cursor.deactivate();

            cursor = null;
        }
    }

    final boolean isValid()
    {
        return valid && cursor != null;
    }
}
