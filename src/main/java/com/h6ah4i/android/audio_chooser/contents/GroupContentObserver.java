/*
 * Requeries a group's cursor when its content changes, but only if the adapter has auto requery on
 * and a cursor is present; the requery result becomes the group's validity flag. Callbacks run on
 * the adapter's handler.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.ContentObserver;

/* package*/ final class GroupContentObserver extends ContentObserver {
    final GroupCursor groupCursor;

    public GroupContentObserver(final GroupCursor groupCursor) {
        super(groupCursor.adapter.handler);
        this.groupCursor = groupCursor;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (groupCursor.adapter.requery && groupCursor.cursor != null) {
            groupCursor.valid = groupCursor.cursor.requery();
        }
    }
}
