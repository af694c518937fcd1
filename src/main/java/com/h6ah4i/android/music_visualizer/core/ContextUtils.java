/*
 * Non-instantiable holder of a private helper that casts the application context to
 * PlayerServiceProvider.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.content.Context;

public final class ContextUtils {
    private ContextUtils() {
    }

    private static PlayerServiceProvider getApp(Context context) {
        return (PlayerServiceProvider) context.getApplicationContext();
    }
}
