/*
 * Contract for a cursor-backed list source that can run a query for a filter constraint, expose or
 * swap its current cursor, and render a row as text.
 */
package com.h6ah4i.android.audio_chooser.filter;

import android.database.Cursor;

public interface CursorFilterSource {
	public Cursor queryCursor(CharSequence constraint);
	public Cursor getCursor();
	public void changeCursor(Cursor cursor);
	public CharSequence convertToString(Cursor cursor);
}
