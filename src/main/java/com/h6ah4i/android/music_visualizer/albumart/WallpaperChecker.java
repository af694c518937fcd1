/*
 * Decides whether a user-chosen alternative wallpaper image can be used. With the alternative
 * image off the answer is false. With scrolling on, the scrollable file must be readable;
 * otherwise either the landscape or the portrait file suffices. A file counts when it exists and
 * decoding only its bounds gives a positive width and height, so no pixels are loaded.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperPreferences;

import java.io.File;

public final class WallpaperChecker {
    private static final String TAG = WallpaperChecker.class.getSimpleName();

    private WallpaperChecker() {}

    public static boolean hasAlternativeWallpaper(WallpaperPreferences prefs) {
        boolean available = false;

        try {
            final Context context = prefs.context;
            if (prefs.isUseAlternativeImage()) {
                final String path;

                if (prefs.isEnableScrolling()) {
                    path = WallpaperFiles.getWallpaperPath(context, WallpaperFiles.SCROLLABLE);
                    available = isValidImage(path);
                } else {
                    final String pathLand = WallpaperFiles.getWallpaperPath(context, WallpaperFiles.LANDSCAPE);
                    final String pathPort = WallpaperFiles.getWallpaperPath(context, WallpaperFiles.PORTRAIT);
                    available = isValidImage(pathLand) || isValidImage(pathPort);
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "getIsAlternativeWallpaperIsAvailable(()", e);
        }

        return available;
    }

    private static boolean isValidImage(String path) {
        final File f = new File(path);
        boolean result = false;

        if (f.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // When the file cannot be decoded, the bounds are not set to positive values, so a
            // file that exists but is not an image fails here.
            if (options.outWidth > 0 && options.outHeight > 0) {
                result = true;
            }
        }

        return result;
    }
}
