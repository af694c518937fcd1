/*
 * Maps between cursor row positions and list positions where, when headers are enabled, one header
 * row sits before each non-empty alphabet section. setCursor must run first: it asks the indexer
 * for each section's first row and derives per-section counts, header positions and last-row
 * positions, which the other lookups read. isHeaderPosition and countPrecedingHeaders search those
 * arrays so the public methods can convert in either direction. With headers disabled, positions
 * pass through unchanged and every row has one view type.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.database.Cursor;
import android.util.Log;
import android.widget.AlphabetIndexer;

public class AlphabetSectionHelper {

    private static final String TAG = AlphabetSectionHelper.class.getSimpleName();

    protected final boolean withHeaders;
    protected AlphabetIndexer indexer;
    /**
     * First cursor row of each section, as reported by the indexer; an empty section has the same
     * start as the next section.
     */
    protected int[] sectionPositions;
    protected int[] sectionCounts;
    protected int[] sectionIndices;
    /**
     * List position of each section's header. For sections A (2 rows), B (empty) and C (1 row) the
     * values are 0, 3, 3, so an empty section repeats the next section's header position.
     */
    protected int[] headerPositions;
    /**
     * List position of the last row of each section, which is header position plus row count; for
     * the same example the values are 2, 3, 4.
     */
    protected int[] listPositions;
    /**
     * Number of non-empty sections, which is also the number of header rows.
     */
    protected int sectionCount;

    public AlphabetSectionHelper(boolean withHeaders) {
        this.withHeaders = withHeaders;
    }

    public final int getViewTypeCount() {
        return withHeaders ? 2 : 1;
    }

    public final int getCountWithHeaders(int count) {
        return withHeaders ? count + sectionCount : count;
    }

    /**
     * A null cursor sets every array to null and the count to 0, so header checks report false and
     * section lookups return 0.
     */
    public final void setCursor(Cursor cursor, String columnName, CharSequence alphabet) {
        indexer = cursor == null ? null :
                new com.h6ah4i.android.widget.CompareAlphabetIndexer(
                        cursor,
                        cursor.getColumnIndex(columnName),
                        alphabet);

        final Object[] sections =
                cursor == null ? null : indexer.getSections();

        final int cursorCount =
                cursor == null ? 0 : cursor.getCount();

        sectionPositions = indexer != null && sections != null
                ? new int[sections.length] : null;

        if (sectionPositions != null) {
            for (int i = 0; i < sectionPositions.length; ++i) {
                sectionPositions[i] = indexer.getPositionForSection(i);
            }
        }

        sectionCounts = sectionPositions == null
                ? null
                : new int[sectionPositions.length];
        if (sectionCounts != null) {
            for (int i = 0; i < sectionCounts.length - 1; ++i) {
                sectionCounts[i] = sectionPositions[i + 1] - sectionPositions[i];
            }
            // The last section runs to the end of the cursor, because there is no following start
            // to subtract from.
            sectionCounts[sectionCounts.length - 1] = cursorCount
                    - sectionPositions[sectionCounts.length - 1];
        }

        // number of non-empty sections before each section
        sectionIndices = sectionCounts == null
                ? null : new int[sectionCounts.length];
        if (sectionIndices != null) {
            int sum = 0;
            for (int i = 0; i < sectionIndices.length; ++i) {
                sectionIndices[i] = sum;
                if (sectionCounts[i] > 0) {
                    ++sum;
                }
            }
        }

        listPositions = sectionPositions != null
                && sectionIndices != null
                && sectionCounts != null
                ? new int[sectionPositions.length] : null;
        if (listPositions != null) {
            for (int i = 0; i < listPositions.length; ++i) {
                listPositions[i] = sectionPositions[i]
                        + sectionIndices[i] + sectionCounts[i];
            }
        }

        headerPositions = sectionPositions != null
                && sectionIndices != null
                ? new int[sectionPositions.length] : null;
        if (headerPositions != null) {
            for (int i = 0; i < headerPositions.length; ++i) {
                headerPositions[i] = sectionPositions[i] + sectionIndices[i];
            }
        }

        // Empty sections get no header, so only non-zero counts are tallied.
        sectionCount = 0;
        if (sectionCounts != null) {
            for (int count : sectionCounts) {
                if (count != 0) {
                    ++sectionCount;
                }
            }
        }
    }

    public final int getItemViewType(int position) {
        return withHeaders && isHeaderPosition(position) ? 1 : 0;
    }


    public final boolean hasNoHeaders() {
        return !withHeaders;
    }

    public final boolean isItemSelectable(int position) {
        return !withHeaders || !isHeaderPosition(position);
    }

    public final Object[] getSections() {
        return indexer == null ? null : indexer.getSections();
    }

    /**
     * Shifts by the total header count, not by the headers before the position.
     */
    public final int getListPosition(int position) {
        return withHeaders ? position + sectionCount : position;
    }

    /**
     * Clamps section to the last index. With headers on, section B in the example gives 2 + 1 = 3,
     * which is C's header, because an empty section has no header of its own.
     */
    public final int getPositionForSection(int section) {
        int position = 0;
        if (sectionPositions != null && sectionIndices != null) {
            section = Math.min(section, sectionPositions.length - 1);
            position = withHeaders ? sectionPositions[section]
                    + sectionIndices[section]
                    : sectionPositions[section];
        }
        return position;
    }

    /**
     * For a row, subtracting the preceding headers and the row's own header gives its cursor row:
     * list position 4 gives 4 - 1 - 1 = 2, which is section C. A header maps to its section's
     * first row: 3 - 1 = 2. Indexer errors are logged and section 0 is returned.
     */
    public final int getSectionForPosition(int position) {
        int section = 0;
        if (indexer != null) {
            try {
                if (withHeaders) {
                    int count = countPrecedingHeaders(position);
                    section = isHeaderPosition(position)
                            ? indexer.getSectionForPosition(position - count)
                            : indexer.getSectionForPosition(position - count - 1);
                } else {
                    section = indexer.getSectionForPosition(position);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, e);
            }
        }
        return section;
    }

    /**
     * Headers have no cursor row and give -1. List position 4 gives cursor row 4 - 1 - 1 = 2.
     */
    public final int toSectionPosition(int position) {
        if (withHeaders) {
            position = isHeaderPosition(position)
                    ? -1 : position - countPrecedingHeaders(position) - 1;
        }

        return position;
    }

    /**
     * Reads the arrays directly, so when headers are on, setCursor must already have been given a
     * cursor. Adds the headers before the section plus the section's own header: cursor row 1 in A
     * gives 1 + 0 + 1 = 2.
     */
    public final int toListPosition(int position) {
        if (withHeaders) {
            int lastSection = sectionPositions.length - 1;
            int startOfLastSection = sectionPositions[lastSection];
            int section = 0;

            // Rows at or past the last section's start are assigned to that section without asking
            // the indexer; if the indexer throws, section 0 is used.
            if (position < startOfLastSection) {
                try {
                    section = indexer.getSectionForPosition(position);
                } catch (RuntimeException e) {
                    Log.w(TAG, e);
                }
            } else {
                section = lastSection;
            }

            position += sectionIndices[section] + 1;
        }

        return position;
    }

    // binary search over the header positions
    private boolean isHeaderPosition(int position) {

        int first;
        int last;
        int mid;

        boolean found;

        if (headerPositions != null) {
            found = false;
            first = 0;
            last = headerPositions.length - 1;

            // Header positions never decrease, so the equality search still works when empty
            // sections repeat a value.
            while (first <= last) {
                mid = (first + last) / 2;
                int value = headerPositions[mid];

                if (value == position) {
                    found = true;
                    break;
                } else if (value < position) {
                    first = mid + 1;
                } else {
                    last = mid - 1;
                }
            }
        } else {
            found = false;
        }

        return found;
    }

    // number of headers placed before the given list position
    private int countPrecedingHeaders(int position) {
        int count = 0;

        if (listPositions != null) {
            int i = listPositions.length - 1;
            // Halving the index while that section ends at or after the position gives a start at
            // or before the target section, and the scan then stops at the first section ending at
            // or after it. Example: position 3 halves 2 → 1 → 0, then stops at section 1 with
            // count 1.
            while (i > 0 && listPositions[i] >= position) {
                i /= 2;
            }

            for (; i < sectionIndices.length; ++i) {
                count = sectionIndices[i];

                if (position <= listPositions[i]) {
                    break;
                }
            }
        }

        return count;
    }

}
