/*
 * Exposes PlayerUtils' static helpers under a public name and holds no state of its own.
 */
package com.h6ah4i.android.audio.player;

public final class PlaybackHelper extends PlayerUtils {
    protected PlaybackHelper() {
        super();
    }
}
