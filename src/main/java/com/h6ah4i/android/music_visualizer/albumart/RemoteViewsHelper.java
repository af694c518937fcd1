/*
 * Wraps two RemoteViews updates: switching a container's shown child, and setting an image from a
 * bitmap or else from a resource.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

public final class RemoteViewsHelper {
    private RemoteViewsHelper() {
    }

    public static void setDisplayedChild(RemoteViews views, int viewId, int index) {
        // setInt calls the named setter on the real view, so the view with viewId must have a
        // public setDisplayedChild(int), as ViewAnimator does.
        views.setInt(viewId, "setDisplayedChild", index);
    }


    /**
     * A null bitmap falls back to resId, so the view always gets some image.
     */
    public static void setImageOrResource(RemoteViews views, int viewId, Bitmap bitmap, int resId) {
        if (bitmap != null) {
            views.setImageViewBitmap(viewId, bitmap);
        } else {
            views.setImageViewResource(viewId, resId);
        }
    }

    private static boolean isIcsOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }
}
