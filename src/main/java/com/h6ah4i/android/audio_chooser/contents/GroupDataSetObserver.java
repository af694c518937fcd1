/*
 * Mirrors a cursor's data set events into its GroupCursor's valid flag and forwards them to the
 * adapter; both events make the adapter close its cached child cursors before redrawing.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.DataSetObserver;

/* package*/ final class GroupDataSetObserver extends DataSetObserver {
    final GroupCursor groupCursor;

    GroupDataSetObserver(final GroupCursor groupCursor) {
        this.groupCursor = groupCursor;
    }

    @Override
    public void onChanged() {
        groupCursor.valid = true;
        groupCursor.adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        groupCursor.valid = false;
        groupCursor.adapter.notifyDataSetInvalidated();
    }
}
