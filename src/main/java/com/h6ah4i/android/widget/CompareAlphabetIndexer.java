/*
 * Indexes cursor rows into alphabet sections, counting a row as part of a section when its first
 * character equals the section's first character. Section lookup reads the row's string, restores
 * the cursor's position, then scans the sections in order. If no section matches, the result is 0,
 * and any exception falls back to AlphabetIndexer's own lookup.
 */
package com.h6ah4i.android.widget;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

public final class CompareAlphabetIndexer extends AlphabetIndexer {
	private final int sectionCount;
	private final String[] sections;

	public CompareAlphabetIndexer(Cursor cursor,
			int columnIndex, CharSequence stringSet) {

		super(cursor, columnIndex, stringSet);

		this.sections = (String[]) super.getSections();
		this.sectionCount = this.sections.length;

	}

	@Override
	protected final int compare(String s1, String s2) {

		if (s1.length() <= 0) {
			return super.compare(s1, s2);
		}
		// Example: "Apple" against "A" gives 'A' ^ 'A' == 0, so the result is 0.
		return ((s1.charAt(0) ^ s2.charAt(0)) == 0) ? 0 : super.compare(s1, s2);
	}

	@Override
	public final int getSectionForPosition(int position) {

		try {
			int iCurrentPos = this.mDataCursor.getPosition();

			this.mDataCursor.moveToPosition(position);

			String str = this.mDataCursor.getString(this.mColumnIndex);

			this.mDataCursor.moveToPosition(iCurrentPos);

			int i = 0;

			while (true) {
				if (i >= this.sectionCount) {
					i = 0;
					break;
				}
				if (compare(str, this.sections[i]) == 0) {
					break;
				}

				++i;
			}

			return i;

		} catch (Exception e) {
			return super.getSectionForPosition(position);
		}
	}

}
