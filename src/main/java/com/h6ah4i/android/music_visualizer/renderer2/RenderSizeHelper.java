/*
 * Computes the pixel size to render at from the default display's real size and writes it into the
 * caller's Point. Single-screen portrait ends with x ≥ y and any other case with x ≤ y;
 * dual-screen then doubles x, and a longer side above 2048 divides both sides by an integer
 * factor.
 */
package com.h6ah4i.android.music_visualizer.renderer2;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import com.h6ah4i.android.compat2.DisplayCompat;

public final class RenderSizeHelper {
    private RenderSizeHelper() {
    }

    public static void computeRenderSize (Context context, Point renderSize, boolean dualScreen
            , boolean portrait) {
        Display d = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayCompat.getRealSize(d, renderSize);
        boolean flip;
        if (!dualScreen && portrait) {
            flip = renderSize.x < renderSize.y;
        } else {
            flip = renderSize.x > renderSize.y;
        }
        if (flip) {
            int t = renderSize.x;
            renderSize.x = renderSize.y;
            renderSize.y = t;
        }
        if (dualScreen) {
            renderSize.x <<= 1;
        }
        // shrink large sizes by an integer factor
        int max = Math.max(renderSize.x, renderSize.y);
        if (max > 2048) {
            // Example: a 1600x2560 display, not portrait, keeps its orientation; max is 2560, the
            // scale is 2, and the result is 800x1280.
            int scale = max / 1024;
            renderSize.x /= scale;
            renderSize.y /= scale;
        }
    }
}
