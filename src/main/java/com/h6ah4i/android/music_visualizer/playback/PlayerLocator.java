/*
 * Finds the PlayerHost by casting the application context; an application that does not implement
 * it fails with ClassCastException.
 */
package com.h6ah4i.android.music_visualizer.playback;

import android.content.Context;

public final class PlayerLocator {
    private PlayerLocator() {
    }

    public static PlayerHost fromContext(Context context) {
        return (PlayerHost) context.getApplicationContext();
    }
}
