/*
 * Rewrites paths starting with the literal /sdcard/ onto the device's external storage directory,
 * both for plain paths and for file Uris.
 */
package com.h6ah4i.android.utils;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

public final class PathUtils {

    private PathUtils() {

    }
    private static Uri normalizeFileUri(Uri uri) {
        Uri result = uri;

        String scheme = uri.getScheme();

        if (scheme.equals("file")) {
            String strUri = "file://" + resolveSdcardPath(uri.getPath());

            result = Uri.parse(strUri);
        }

        return result;
    }

    public static String resolveSdcardPath(String path) {
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();

        if (!TextUtils.isEmpty(path) && path.startsWith("/sdcard/")
                && !path.startsWith(sdcardPath)) {
            // substring(7) drops "/sdcard" but keeps its slash, e.g. with storage at
            // /storage/emulated/0, /sdcard/Music/a.mp3 becomes /storage/emulated/0/Music/a.mp3.
            path = sdcardPath + path.substring(7);
        }

        return path;
    }

}
