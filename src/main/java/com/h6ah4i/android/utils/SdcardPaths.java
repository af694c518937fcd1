package com.h6ah4i.android.utils;

import android.os.Environment;
import android.text.TextUtils;

public final class SdcardPaths {
    /**
     * Example: "/sdcard/a.txt" becomes the storage path plus "/a.txt", since substring(7) keeps
     * the slash.
     */
    public static String resolveExternalPath(String absPath) {
        String sdcard = Environment.getExternalStorageDirectory().getPath();

        // replace the "/sdcard" prefix by the real external storage path
        return !TextUtils.isEmpty(absPath) && absPath.startsWith("/sdcard/") && !absPath.startsWith(sdcard)
                ? sdcard + absPath.substring(7) : absPath;
    }
}
