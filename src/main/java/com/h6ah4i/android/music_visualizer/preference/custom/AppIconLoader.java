/*
 * Turns application icons into bitmaps for AbstractImageLoader, which it builds with a
 * BitmapMemoryCache created with 1048576. Each request is an AppIconKey. decodeBitmap gets the
 * icon Drawable from the PackageManager and renders it at the requested width and height. A
 * BitmapDrawable is scaled, a LayerDrawable is drawn onto a new ARGB_8888 bitmap, and any other
 * kind of drawable yields null.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.h6ah4i.android.utils.AbstractImageLoader;
import com.h6ah4i.android.utils.BitmapMemoryCache;
import com.h6ah4i.android.utils.LoadRequest;

class AppIconLoader extends AbstractImageLoader {
    private static final String TAG = AppIconLoader.class.getSimpleName();

    public AppIconLoader(Context context) {
        super(context,
                new BitmapMemoryCache(1048576),
                true);
    }

    private void loadAppIcon(ImageView view, int width, int height, long position, ApplicationInfo info) {
        AppIconKey key = new AppIconKey();
        key.position = position;
        key.applicationInfo = info;

        load(view,
                width, height, false,
                key);
    }

    @Override
    public final Bitmap decodeBitmap(Context context, int width,
            int height, boolean runningInLoaderThread,
            LoadRequest request) {
        // The cast requires every request given to this loader to be an AppIconKey; any other type
        // throws ClassCastException. This call sits outside the try, so a failure here is not
        // caught below.
        Drawable d = ((AppIconKey) request).applicationInfo.loadIcon(context.getPackageManager());
        Bitmap b = null;
        Bitmap b2 = null;

        try {
            if (d instanceof BitmapDrawable) {
                Bitmap b1 = ((BitmapDrawable) d).getBitmap();
                // A null or recycled source bitmap cannot be scaled, so it is skipped and null is
                // returned.
                if (b1 != null && !b1.isRecycled()) {
                    // Filtering smooths the scaled copy, e.g. a 96x96 icon requested at 48 by 48
                    // becomes a 48x48 bitmap.
                    b = Bitmap.createScaledBitmap(b1, width, height, true);
                }
            } else if (d instanceof LayerDrawable) {
                LayerDrawable src = (LayerDrawable) d;

                b2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                // The bounds must match the target bitmap so that draw fills it exactly at width
                // by height.
                src.setBounds(0, 0, width, height);
                Canvas canvas = new Canvas(b2);
                src.draw(canvas);

                b = b2;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "onLoadBitmap(" + width + ", " + height + ", " + runningInLoaderThread + "args)", e);
            // b is assigned only as the last step of each branch, so it is still null when this
            // catch runs. A partly drawn b2 is recycled so its memory is not held.
            if (b2 != null) {
                try {
                    if (!b2.isRecycled()) {
                        b2.recycle();
                    }
                } catch (Exception e2) {
                    b = b2;
                }
            }
        }

        // Null when the drawable is of another type, its bitmap was unusable, or decoding failed.
        return b;
    }
}
