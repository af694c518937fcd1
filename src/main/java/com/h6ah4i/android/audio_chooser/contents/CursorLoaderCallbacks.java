/*
 * Contract for a loader client: create a loader for an id, receive its cursor, and release it on
 * reset.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

public interface CursorLoaderCallbacks {
    public abstract Loader onCreateLoader(int loaderId, Bundle args);
    public abstract void onLoadFinished(Loader loader, Cursor cursor);
    public abstract void onLoaderReset(Loader loader);
}
