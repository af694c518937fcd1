/*
 * Lists what CursorFilter needs from its owner: run a query, swap and read the cursor, and show a
 * row as text.
 */
package com.h6ah4i.android.audio_chooser.filter;

import android.database.Cursor;

public interface FilterClient {
    Cursor     runQuery(CharSequence constraint);
    void       changeCursor(Cursor cursor);
    CharSequence convertToString(Cursor cursor);
    Cursor          getCursor();
}
