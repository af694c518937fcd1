/*
 * Passes a delete request from the media delete dialog straight to the activity's deleteMediaFile,
 * with the same uri and item id.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;

import com.h6ah4i.android.audio_chooser.dialog.DeleteMediaFileListener;

final class ItemDeleteHandler implements DeleteMediaFileListener {
    final AudioChooserFragmentActivity activity;

    ItemDeleteHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final void onDelete(Uri uri, long itemId) {
        activity.deleteMediaFile(uri, itemId);
    }
}
