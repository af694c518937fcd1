/*
 * Mirrors a cursor's data set events into the wrapper's valid flag and passes each event on to the
 * owning adapter.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.DataSetObserver;

final class CursorDataSetObserver extends DataSetObserver
{
    final CursorWrapper wrapper;

    CursorDataSetObserver(CursorWrapper wrapper)
    {
        this.wrapper = wrapper;
    }

    @Override
    public final void onChanged()
    {
        // The flag is set before notifying, so adapter callbacks already see the new validity in
        // getCount.
        wrapper.valid = true;
        wrapper.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onInvalidated()
    {
        wrapper.valid = false;
        wrapper.adapter.notifyDataSetInvalidated();
    }
}
