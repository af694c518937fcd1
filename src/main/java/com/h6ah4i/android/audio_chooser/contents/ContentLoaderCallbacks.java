/*
 * Declares the loader lifecycle callbacks by id: create a loader for an id and its arguments, take
 * the finished cursor, and react when the loader is reset.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;

public interface ContentLoaderCallbacks {
    Loader onCreateLoader(int loaderId, Bundle args);

    void onLoadFinished(Loader loader, Cursor cursor);

    void onLoaderReset(Loader loader);
}
