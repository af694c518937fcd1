/*
 * Wraps a FilterClient in android.widget.Filter: performFiltering runs the client's query on the
 * Filter's worker thread, and publishResults hands the cursor back on the UI thread. A null
 * result, or the cursor the client already holds, leaves the client unchanged.
 */
package com.h6ah4i.android.audio_chooser.filter;

import android.database.Cursor;
import android.widget.Filter;

public final class CursorFilter extends Filter {
    final FilterClient client;
    
    public CursorFilter(FilterClient client) {
        this.client = client;
    }

    @Override
    public final CharSequence convertResultToString(Object resultValue) {
        return client.convertToString((Cursor)resultValue);
    }

    @Override
    protected final FilterResults performFiltering(CharSequence constraint) {
        Cursor cursor = client.runQuery(constraint);
        FilterResults results = new FilterResults();

        // A null cursor gives a count of 0 and null values, which publishResults ignores.
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, FilterResults results) {
        Cursor oldCursor = client.getCursor();

        if (results.values != null && results.values != oldCursor) {
            client.changeCursor((Cursor) results.values);
        }
    }
}
