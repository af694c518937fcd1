/*
 * Serves levels before 13 by measuring the full display and converting its shorter side to dp.
 */
package com.h6ah4i.android.compat2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

class SmallestWidthImplBase implements SmallestWidthImpl {
    final static String TAG = SmallestWidthImplBase.class.getSimpleName();

    @SuppressWarnings("deprecation")
    @Override
    public final int getSmallestScreenWidthDp(Context context, Configuration configuration) {
        // Any runtime failure along the way is logged, and the result stays at 0.
        int result = 0;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            Point size = new Point();
            DisplayCompat.getRealSize(display, size);

            // Taking the shorter side covers both orientations. Dividing by density and truncating
            // turns 480 by 800 pixels at density 1.5 into 320.
            result = (int) (Math.min(size.x, size.y) / context.getResources().getDisplayMetrics().density);
        } catch (RuntimeException e) {
            Log.w(TAG, "getSmallestScreenWidthDp()", e);
        }
         return result;
    }
}
