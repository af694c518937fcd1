/*
 * Extends AlphabetIndexer so that a cursor value matches a section when their first characters are
 * equal, ignoring case. getSectionForPosition uses that compare to scan the sections in order,
 * restores the cursor position, and falls back to the base lookup if anything throws.
 */
package com.h6ah4i.android.widget;

import android.database.Cursor;
import android.widget.AlphabetIndexer;

public final class SectionAlphabetIndexer extends AlphabetIndexer {

	private final String [] mSections;
	private final int mSectionCount;

	public SectionAlphabetIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
		super(cursor, sortedColumnIndex, alphabet);
		// Caches the base sections as a String array so the loop needs no cast.
		mSections = (String[]) super.getSections();
		mSectionCount = mSections.length;
	}

	@Override
	protected final int compare(String tag, String section) {
		// match on the first character, ignoring case
		if (tag.length() > 0) {
			final char tagChar = tag.charAt(0);
			final char sectionChar = section.charAt(0);

			// Example: tag "apple" and section "A" both upper-case to 'A', so 0 is returned.
			if (sectionChar == tagChar || Character.toUpperCase(sectionChar) == Character.toUpperCase(tagChar)) {
				return 0;
			}
		}

		// Empty tags and mismatches defer to the base comparison.
		return super.compare(tag, section);
	}

	@Override
	public final int getSectionForPosition(int position) {
		final Cursor cursor = mDataCursor;
		try {
			int saveCurrentPosition = cursor.getPosition();
			cursor.moveToPosition(position);
			final String cursorName = cursor.getString(mColumnIndex);
			// The cursor is moved back before matching, so the caller's position is unchanged.
			cursor.moveToPosition(saveCurrentPosition);

			if (cursorName == null) {
				// A null value maps to section 0, as does no match at all.
				return 0;
			}

			for (int i = 0, sectionCount = mSectionCount; i < sectionCount; i++) {
				if (compare(cursorName, mSections[i]) == 0) {
					return i;
				}
			}
		} catch (Exception e) {
			return super.getSectionForPosition(position);
		}

		return 0;
	}

}
