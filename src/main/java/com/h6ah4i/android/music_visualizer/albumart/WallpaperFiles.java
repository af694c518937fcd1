/*
 * Maps the three wallpaper kinds to fixed PNG paths in a "Wallpaper" folder under the app's
 * private files directory. For example, LANDSCAPE gives wallpaper_landscape.png in that folder.
 * Only paths are built here; neither the folder nor the files are created.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.content.Context;

import java.io.File;

public final class WallpaperFiles {
    public static final int SCROLLABLE = 0;
    public static final int LANDSCAPE = 1;
    public static final int PORTRAIT = 2;

    private WallpaperFiles() {}

    private static File getWallpaperDir(Context context) {
        return new File(context.getFilesDir().getAbsolutePath(), "Wallpaper");
    }

    public static String getWallpaperPath(Context context, int type) {
        final String suffix;

        switch (type) {
            case SCROLLABLE:
                suffix = "scrollable";
                break;
            case LANDSCAPE:
                suffix = "landscape";
                break;
            case PORTRAIT:
                suffix = "portrait";
                break;
            default:
                // Any value other than the three constants is rejected, so callers cannot build an
                // unknown file name.
                throw new IllegalArgumentException("type = " + type);
        }

        final File dir = getWallpaperDir(context);
        final File file = new File(
                dir,
                "wallpaper_"
                        + suffix +
                        ".png");

        return file.getAbsolutePath();
    }
    
}
