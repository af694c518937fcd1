package com.h6ah4i.android.music_visualizer.preference.logics;

import android.net.Uri;

import com.h6ah4i.android.utils.CopyCallback;
import com.h6ah4i.android.utils.CopyResult;

import java.io.File;

final class WallpaperFileChooserCallback implements CopyCallback {
    final WallpaperAlternativesPrefLogic logic;

    WallpaperFileChooserCallback(WallpaperAlternativesPrefLogic logic) {
        this.logic = logic;
    }

    @Override
    public final void onStarted() {
    }

    @Override
    public final void onCompleted(CopyResult result) {
        // A failed copy only clears the pending copy task.
        if (!result.success) {
            logic.copyTask = null;
        } else {
            WallpaperAlternativesPrefLogic target = logic;
            String path = result.path;
            // hand the copied file over to the pending copy task's request while still attached
            if (target.mContext != null && target.copyTask != null) {
                // The request code is read first because it lives on the copy task, which is
                // cleared next.
                int requestCode = target.copyTask.requestCode;
                // Clearing copyTask before the handoff means a second completion for the same
                // request finds null and is ignored.
                target.copyTask = null;
                target.startCrop(Uri.fromFile(new File(path)), requestCode);
            }
        }
    }
}
