/*
 * Watches media content and, on each change notification, asks the activity to refresh its
 * fragment state. Callbacks arrive on the Handler passed in.
 */
package com.h6ah4i.android.audio_chooser;

import android.database.ContentObserver;
import android.os.Handler;

final class MediaStoreObserver extends ContentObserver {
    final AudioChooserFragmentActivity activity;

    MediaStoreObserver(AudioChooserFragmentActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        activity.updateFragmentState();
    }
}
