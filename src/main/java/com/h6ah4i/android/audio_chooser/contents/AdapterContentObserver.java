/*
 * Requeries the adapter's cursor when its content changes, but only if the adapter has
 * requeryOnChange set and a cursor is bound. The requery result becomes the wrapper's valid flag.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.ContentObserver;

final class AdapterContentObserver extends ContentObserver
{
    final CursorWrapper wrapper;

    public AdapterContentObserver(CursorWrapper wrapper)
    {
        // Change events are posted on the adapter's handler, so onChange runs on that handler's
        // thread.
        super(wrapper.adapter.handler);
        this.wrapper = wrapper;
    }

    @Override
    public final boolean deliverSelfNotifications()
    {
        return true;
    }

    @Override
    public final void onChange(boolean selfChange)
    {
        if (wrapper.adapter.requeryOnChange && wrapper.cursor != null)
        {
            // A failed requery returns false and marks the wrapper invalid, so getCount then
            // reports 0.
            wrapper.valid = wrapper.cursor.requery();
        }
    }
}
