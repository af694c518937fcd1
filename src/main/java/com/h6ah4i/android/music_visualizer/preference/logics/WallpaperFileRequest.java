/*
 * Copy task from a URI to a file that also carries a request code, which
 * WallpaperFileChooserCallback reads on completion and passes to startCrop.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.net.Uri;

import com.h6ah4i.android.utils.CopyCallback;
import com.h6ah4i.android.utils.CopyUriToFileTask;

final class WallpaperFileRequest extends CopyUriToFileTask {
    /**
     * Public and mutable; the constructor sets it, and the completion callback reads it before
     * clearing the task.
     */
    public int requestCode;

    public WallpaperFileRequest(Context context, CopyCallback callback, Uri source, String destination, int requestCode) {
        super(context, callback, source, destination);
        this.requestCode = requestCode;
    }
}
