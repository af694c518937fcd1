/*
 * Contract for reporting the smallest screen width in dp.
 */
package com.h6ah4i.android.compat2;

import android.content.Context;
import android.content.res.Configuration;

interface SmallestWidthImpl {
    int getSmallestScreenWidthDp(Context context, Configuration configuration);
}
