/*
 * Maps between cursor rows and list positions for a list that can place one header row before each
 * non-empty alphabet section. setCursor must run first. It builds a SectionAlphabetIndexer over
 * one column and derives per-section arrays, each from the one before, which the position methods
 * then search. When withHeaders is false, the list and cursor conversions pass positions through
 * unchanged and every row is an item. A null cursor leaves the arrays null, so no position counts
 * as a header.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.database.Cursor;
import android.util.Log;
import android.widget.AlphabetIndexer;

import com.h6ah4i.android.widget.SectionAlphabetIndexer;

public class SectionIndexMapper {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_HEADER = 1;

    private static final String TAG = SectionIndexMapper.class.getSimpleName();
    private static final String[] EMPTY_SECTIONS = new String[0];

    protected final boolean withHeaders;
    protected AlphabetIndexer indexer;
    /**
     * Cursor position of the first row of each section, as reported by the indexer.
     */
    protected int[] sectionStarts;
    /**
     * Row count of each section; zero for letters with no rows.
     */
    protected int[] sectionSizes;
    /**
     * Number of non-empty sections before each section, that is, the headers placed ahead of its
     * own header.
     */
    protected int[] headerIndexes;
    /**
     * List position of each section's last item: start + headerIndex + size.
     */
    protected int[] sectionTotals;
    /**
     * List position of each section's header (start + headerIndex). The values never decrease, so
     * a binary search can be used on them.
     */
    protected int[] sectionBoundaries; // used only if withHeaders == true
    /**
     * Number of non-empty sections, which is the number of header rows.
     */
    protected int headerCount; // used only if withHeaders == true

    public SectionIndexMapper(boolean withHeaders) {
        this.withHeaders = withHeaders;
    }

    private static int[] computeSectionStarts(final AlphabetIndexer indexer, final Object[] sections) {
        final int[] result;

        if (indexer != null && sections != null) {
            result = new int[sections.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = indexer.getPositionForSection(i);
            }
        } else {
            result = null;
        }

        return result;
    }

    private static final int[] computeHeaderIndexes(final int[] sectionSizes) {
        final int[] result;

        if (sectionSizes == null) {
            result = null;
        }
        else {
            result = new int[sectionSizes.length];

            int headerIndex = 0;
            for (int i = 0; i < sectionSizes.length; i++) {
                result[i] = headerIndex;
                if (sectionSizes[i] > 0) {
                    ++headerIndex;
                }
            }
        }

        return result;
    }

    private static int[] computeSectionSizes(final int[] sectionStarts , final int totalCount) {

        final int[] sizes;

        if (sectionStarts == null) {
            sizes = null;
        }
        else {
            sizes = new int[sectionStarts.length];

            for (int i = 0; i < sectionStarts.length - 1; i++) {
                sizes[i] = sectionStarts[i + 1] - sectionStarts[i];
            }

            // The last section runs to the end of the cursor, since no following start bounds it.
            sizes[sectionStarts.length - 1] = totalCount - sectionStarts[sectionStarts.length - 1];
        }

        return sizes;
    }

    private static final int[] addArrays(final int[] a, final int[] b) {
        final int[] result;

        if (a != null && b != null) {
            result = new int[a.length];

            for (int i = 0; i < a.length; i++) {
                result[i] = a[i] + b[i];
            }
        }
        else {
            result = null;
        }

        return result;
    }

    private static final int[] sumArrays(final int[] a, final int[] b, final int[] c) {
        final int[] result;

        if (a != null && b != null && c != null) {
            result = new int[a.length];

            for (int i = 0; i < a.length; i++) {
                result[i] = a[i] + b[i] + c[i];
            }
        }
        else {
            result = null;
        }

        return result;
    }

    private static final int countNonZero(final int[] values) {
        final int result;

        if (values != null) {
            int v = 0;

            for (final int i : values) {
                if (i != 0) {
                    ++v;
                }
            }

            result = v;
        }
        else {
            result = 0;
        }

        return result;
    }

    /**
     * Returns false until setCursor has built boundaries from a non-null cursor.
     */
    private boolean isHeaderPosition(final int position) {
        if (this.sectionBoundaries == null) {
            return false;
        }

        // binary search over the sorted header positions
        int first = 0;
        int last = this.sectionBoundaries.length - 1;

        while (first <= last) {
            final int mid = (first + last) / 2;
            final int boundary = this.sectionBoundaries[mid];

            if (boundary == position) {
                return true;
            }

            if (boundary < position) {
                first = mid + 1;
            } else {
                last = mid - 1;
            }
        }

        return false;
    }

    /**
     * Returns the headerIndexes value of the first section whose last-item position is at or after
     * the given position. The while loop halves a start index until it reaches a section ending
     * before the position, or 0, and the for loop then scans forward. In the setCursor example,
     * position 4 stops the halving at 1 (total 3 < 4), the scan passes section 1 and returns
     * headerIndexes[2] = 1.
     */
    private int countHeadersBefore(final int position) {
        int result = 0;

        if (this.sectionTotals != null) {
            int middle = sectionTotals.length - 1;

            while (middle > 0 && sectionTotals[middle] >= position) {
                middle /= 2;
            }

            for (int i = middle; i < this.headerIndexes.length; ++i) {
                result = this.headerIndexes[i];

                if (position <= sectionTotals[i]) {
                    return result;
                }
            }
        }

        return result;
    }

    public final int getViewTypeCount() {
        final int result;

        if (withHeaders) {
            result = 2;
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * Adds the total headerCount, not just the headers ahead of the position. With two headers, 0
     * becomes 2; toAdapterPosition does the same.
     */
    public final int toListPosition(final int position) {
        final int result;

        if (withHeaders) {
            result = position + headerCount;
        } else {
            result = position;
        }

        return result;
    }

    /**
     * Must run before the position methods and again after each cursor swap. A null cursor clears
     * the indexer and every derived array.
     */
    public final void setCursor(final Cursor cursor, final String columnName, final CharSequence sectionAlphabet) {

        if (cursor == null) {
            indexer = null;
        }
        else {
            indexer = new SectionAlphabetIndexer(cursor, cursor.getColumnIndex(columnName), sectionAlphabet);
        }

        final Object[] sections;

        if (cursor == null) {
            sections = null;
        }
        else {
            sections = indexer.getSections();
        }

        final int dataCount = (cursor == null) ? 0 : cursor.getCount();

        // With alphabet "ABC" and rows A,A,C,C,C, suppose the indexer reports starts [0,2,2]. Then
        // sizes are [2,0,3], headerIndexes [0,1,1], totals [2,3,6], boundaries [0,3,3] and
        // headerCount 2. Headers sit at list positions 0 and 3, and items at 1–2 and 4–6.
        this.sectionStarts = computeSectionStarts(indexer, sections);
        this.sectionSizes = computeSectionSizes(sectionStarts, dataCount);
        this.headerIndexes = computeHeaderIndexes(sectionSizes);
        this.sectionTotals = sumArrays(sectionStarts, headerIndexes, sectionSizes);
        this.sectionBoundaries = addArrays(sectionStarts, headerIndexes);

        this.headerCount = countNonZero(sectionSizes);
    }

    public final int getViewType(int position) {

        if (withHeaders) {
            return isHeaderPosition(position) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    public final boolean hasNoHeaders() {
        return !withHeaders;
    }

    public final boolean isItemPosition(int position) {
        if (withHeaders) {
            return !isHeaderPosition(position);
        } else {
            return true;
        }
    }

    public final Object[] getSections() {

        final Object[] sections;

        if (indexer == null) {
            sections = null;
        } else {
            sections = indexer.getSections();
        }

        // Returns an empty array rather than null when no indexer is set.
        return sections != null ? sections : EMPTY_SECTIONS;
    }

    public final int toAdapterPosition(final int position) {
        final int result;

        if (withHeaders) {
            result = position + headerCount;
        } else {
            result = position;
        }

        return result;
    }

    public final int getPositionForSection(int sectionIndex) {
        final int result;

        if (sectionStarts != null && headerIndexes != null) {
            // Indexes past the last section are clamped to it. In the setCursor example, the empty
            // section 1 maps to 2 + 1 = 3, the header of C.
            sectionIndex = Math.min(sectionIndex, sectionStarts.length - 1);

            if (withHeaders) {
                result = sectionStarts[sectionIndex] + headerIndexes[sectionIndex];
            } else {
                result = sectionStarts[sectionIndex];
            }
        }
        else {
            result = 0;
        }

        return result;
    }

    public final int getSectionForPosition(final int position) {
        int result = 0;

        if (indexer != null) {
            int sectionIndex;

            try {
                if (withHeaders) {

                    // This local shadows the field and counts only the headers before this
                    // position's section.
                    final int headerCount = countHeadersBefore(position);

                    if (isHeaderPosition(position)) {
                        // For header position 3 in the setCursor example, this gives cursor row 3
                        // - 1 = 2, whose section is C.
                        sectionIndex = indexer.getSectionForPosition(position - headerCount);
                    }
                    else {
                        // Items also skip their own section's header, hence the extra 1.
                        sectionIndex = indexer.getSectionForPosition(position - headerCount - 1);
                    }
                }
                else {
                    sectionIndex = indexer.getSectionForPosition(position);
                }

                result = sectionIndex;
            }
            catch (RuntimeException e) {
                Log.w(TAG, e);
            }
        }
        
        return result;
    }

    /**
     * Returns the cursor row behind a list position. Position 4 in the setCursor example gives 4 -
     * 1 - 1 = 2, the first C row; header positions give -1.
     */
    public final int getPositionInSection(int position) {
        final int result;

        if (withHeaders) {
            if (isHeaderPosition(position)) {
                result = -1;
            } else {
                final int nheaders = countHeadersBefore(position);
                result = position - nheaders - 1;
            }
        } else {
            result = position;
        }

        return result;
    }

    /**
     * Converts a cursor row to a list position: it finds the row's section, then adds the headers
     * before that section plus its own header. Row 2 gives 2 + 1 + 1 = 4. Rows at or past the last
     * section's start skip the indexer. With headers on, setCursor must first have received a
     * non-null cursor, since sectionStarts is read without a check.
     */
    public final int getListPosition(final int adapterPosition) {
        final int result;

        if (withHeaders) {
            int sectionIndex = 0;
            final int lastSection = sectionStarts.length - 1;

            if (adapterPosition < sectionStarts[lastSection]) {
                try {
                    sectionIndex = indexer.getSectionForPosition(adapterPosition);
                } catch (RuntimeException e) {
                    Log.w(TAG, e);
                }
            }
            else {
                sectionIndex = lastSection;
            }

            result = adapterPosition + headerIndexes[sectionIndex] + 1;
        } else {
            result = adapterPosition;
        }

        return result;
    }
}
