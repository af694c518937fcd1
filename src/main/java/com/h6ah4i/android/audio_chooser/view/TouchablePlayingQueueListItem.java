package com.h6ah4i.android.audio_chooser.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.h6ah4i.android.resources.Ids;
import com.h6ah4i.android.widget.DragTrait;
import com.h6ah4i.android.widget.Draggable;
import com.h6ah4i.android.widget.DropTarget;

/**
 * Row of the playing queue list (and of a playlist's members): a drag handle beside the track
 * number, title and duration. A press on the handle drags the row; dragged past half the list's
 * width it is dropped instead, tinted red as it goes. The row of the item that is playing now is
 * marked, drawn with a highlighted background.
 */
public class TouchablePlayingQueueListItem extends LinearLayout implements Draggable, DropTarget, DragTrait {
    private static final int NOW_PLAYING_BACKGROUND = 0xFF1E4A6E;

    private boolean isNowPlaying;
    private int dragState;
    private int dropState;
    private final Rect handleRect = new Rect();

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

    @Override
    public boolean canDrag() {
        return true;
    }

    /**
     * x and y are in window coordinates, as the handle's global visible rectangle is.
     */
    @Override
    public boolean hitTest(int x, int y) {
        return findViewById(Ids.imageView_dragHandle).getGlobalVisibleRect(handleRect)
                && handleRect.contains(x, y);
    }

    @Override
    public void setDragState(int state) {
        dragState = state;
    }

    @Override
    public int getDragState() {
        return dragState;
    }

    @Override
    public DragTrait getTrait() {
        return this;
    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    @Override
    public int getDropState() {
        return dropState;
    }

    @Override
    public void setDropState(int state) {
        dropState = state;
    }

    @Override
    public int getMaxAlpha() {
        return 50;
    }

    @Override
    public int getBackgroundColor(int percent) {
        return Color.argb(percent * 255 / 100, 0xC0, 0x20, 0x20);
    }
}
