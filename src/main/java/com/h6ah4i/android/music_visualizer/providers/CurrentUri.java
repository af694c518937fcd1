/*
 * Holds the content URI for the provider's current playing state, which the provider matches as
 * code 3 and backs with the current_playing_state table.
 */
package com.h6ah4i.android.music_visualizer.providers;

import android.net.Uri;

public final class CurrentUri {
    public static final Uri uri = Uri.parse("content://"
            + "com.h6ah4i.android.music_visualizer.providers."
            + MediaPlayingQueueContentProvider.class.getSimpleName()
            + "/current");

}
