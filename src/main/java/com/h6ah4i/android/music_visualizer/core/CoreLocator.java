/*
 * Holds one private helper that casts a context's application object to PlayingQueueProvider; the
 * private constructor blocks instantiation.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.content.Context;

public final class CoreLocator {

    private CoreLocator() {
    }

    private static PlayingQueueProvider getCoreComponent(Context context) {
        return (PlayingQueueProvider)context.getApplicationContext();
    }
}
