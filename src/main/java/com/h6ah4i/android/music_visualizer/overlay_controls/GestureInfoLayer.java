/*
 * Shows one icon for a playback gesture, such as play, next or shuffle, in a padded overlay that
 * starts hidden and uses the gesture show and hide animations. setGesture maps each of the eight
 * GESTURE_ constants to a drawable and puts it in the icon view, which exists only from
 * onFinishInflate until detach. Detaching empties and releases the icon view.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.ViewCleaner;

public class GestureInfoLayer extends PaddedOverlayLayout {
    public static final int GESTURE_PLAY = 0;

    public static final int GESTURE_PAUSE = 1;

    public static final int GESTURE_PREV = 2;

    public static final int GESTURE_NEXT = 3;

    public static final int GESTURE_SHUFFLE = 4;

    public static final int GESTURE_REPEAT_ALL = 5;

    public static final int GESTURE_REPEAT_ONE = 6;

    public static final int GESTURE_PLAY_PAUSE = 7;

    private ImageView iconView;

    /**
     * Uses the same constant-to-icon mapping as setGesture; a new gesture constant needs a case in
     * both switches.
     */
    private void setUndelayedVisibility(int gesture) {
        int iconRes;

        switch (gesture) {
            case GESTURE_PLAY:
                iconRes = R.drawable.ic_gesture_play;
                break;
            case GESTURE_PAUSE:
                iconRes = R.drawable.ic_gesture_pause;
                break;
            case GESTURE_PREV:
                iconRes = R.drawable.ic_gesture_prev;
                break;
            case GESTURE_NEXT:
                iconRes = R.drawable.ic_gesture_next;
                break;
            case GESTURE_SHUFFLE:
                iconRes = R.drawable.ic_gesture_shuffle;
                break;
            case GESTURE_REPEAT_ALL:
                iconRes = R.drawable.ic_gesture_repeat_all;
                break;
            case GESTURE_REPEAT_ONE:
                iconRes = R.drawable.ic_gesture_repeat_one;
                break;
            case GESTURE_PLAY_PAUSE:
                iconRes = R.drawable.ic_gesture_play_pause;
                break;
            default:
                throw new IllegalArgumentException();
        }

        iconView.setImageResource(iconRes);
    }

    public GestureInfoLayer(Context context) {
        super(context);
    }

    public GestureInfoLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        // Gestures use their own show and hide animations rather than the media-info ones used by
        // the cover-art layers.
        setShowAnimation(R.anim.gesture_info_appear);
        setHideAnimation(R.anim.gesture_info_disappear);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The drawable is cleared first so the released view no longer references the icon.
        if (iconView != null)
            iconView.setImageDrawable(null);
        ViewCleaner.releaseView(iconView);
        iconView = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Starts hidden so the icon only appears once the layer is shown.
        setVisibility(View.GONE);
        iconView = (ImageView) findViewById(R.id.gesture_info_icon);
    }

    /**
     * Needs an inflated, attached layer, since iconView is null before onFinishInflate and after
     * onDetachedFromWindow.
     */
    public void setGesture(int gesture) {
        int iconRes;

        switch (gesture) {
            case GESTURE_PLAY:
                iconRes = R.drawable.ic_gesture_play;
                break;
            case GESTURE_PAUSE:
                iconRes = R.drawable.ic_gesture_pause;
                break;
            case GESTURE_PREV:
                iconRes = R.drawable.ic_gesture_prev;
                break;
            case GESTURE_NEXT:
                iconRes = R.drawable.ic_gesture_next;
                break;
            case GESTURE_SHUFFLE:
                iconRes = R.drawable.ic_gesture_shuffle;
                break;
            case GESTURE_REPEAT_ALL:
                iconRes = R.drawable.ic_gesture_repeat_all;
                break;
            case GESTURE_REPEAT_ONE:
                iconRes = R.drawable.ic_gesture_repeat_one;
                break;
            case GESTURE_PLAY_PAUSE:
                iconRes = R.drawable.ic_gesture_play_pause;
                break;
            default:
                // An unknown value, e.g. 8, throws before the view is touched, so the previous
                // icon stays.
                throw new IllegalArgumentException();
        }

        iconView.setImageResource(iconRes);
    }
}
