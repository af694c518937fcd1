package com.h6ah4i.android.audio_chooser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of the playing queue list: a drag handle beside the track number, title and duration. The
 * row of the item that is playing now is marked, drawn with a highlighted background.
 */
public class TouchablePlayingQueueListItem extends LinearLayout {
    private static final int NOW_PLAYING_BACKGROUND = 0xFF1E4A6E;

    private boolean isNowPlaying;

    public TouchablePlayingQueueListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setIsNowPlayingStatus(boolean nowPlaying) {
        if (isNowPlaying != nowPlaying || getBackground() == null) {
            isNowPlaying = nowPlaying;
            setActivated(nowPlaying);
            setBackgroundColor(nowPlaying ? NOW_PLAYING_BACKGROUND : 0);
        }
    }
}
