/*
 * From API 13 the configuration already carries the smallest width in dp, so the context is never
 * consulted.
 */
package com.h6ah4i.android.compat2;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
final class SmallestWidthImplApi13 implements SmallestWidthImpl {

    @Override
    public final int getSmallestScreenWidthDp(Context context, Configuration configuration) {
        return configuration.smallestScreenWidthDp;
    }
}
