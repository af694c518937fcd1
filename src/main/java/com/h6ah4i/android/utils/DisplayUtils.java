package com.h6ah4i.android.utils;

import android.app.Activity;
import android.graphics.Rect;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    /**
     * Screen y where the activity's window content starts (below the status bar), which raw touch
     * coordinates lose when turned into window coordinates.
     */
    public static int getContentTop(Activity activity) {
        final Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }
}
