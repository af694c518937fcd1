package com.h6ah4i.android.compat2;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public final class ScreenConfigCompat {
    /** The undefined screen width constant. */
    public static final int UNDEFINED = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;

    /**
     * Picked once at class load: API 13 and up read the configuration, earlier levels measure the
     * display.
     */
    private static SmallestWidthImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            impl = new SmallestWidthImplApi13();
        } else {
            impl = new SmallestWidthImplBase();
        }
    }

    /**
     * Returns the smallest screen width.
     *
     * @param context the context to query the metrics from
     * @param configuration the configuration to query the metrics from
     *
     * @return the smallest screen width or {@link #UNDEFINED}
     */
    public static int getSmallestScreenWidthDp(Context context, Configuration configuration) {
        // context is used only on the pre-13 path and configuration only on the API 13 path. The
        // pre-13 path returns 0, equal to UNDEFINED, when measuring fails.
        return impl.getSmallestScreenWidthDp(context, configuration);
    }

    private ScreenConfigCompat() {
    }
}
