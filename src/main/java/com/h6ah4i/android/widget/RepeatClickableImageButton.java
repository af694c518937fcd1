/*
 * An ImageButton that fires an OnRepeatListener over and over once a long click happens, counting
 * each repeat. performLongClick zeroes the count and posts repeatRunnable at once. fireRepeat
 * increments the count, notifies and reposts the runnable after repeatInterval, but only while the
 * button is still pressed. Lifting, cancelling or moving outside the touch removes the pending
 * runnable, which stops the chain.
 */
package com.h6ah4i.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

public class RepeatClickableImageButton extends ImageButton {

    OnRepeatListener repeatListener;
    int repeatCount;
    /**
     * The delay in milliseconds between reposts, used by postDelayed.
     */
    int repeatInterval = 100;
    /**
     * Created once and reused, so removeCallbacks always targets the same object that was posted.
     */
    RepeatClickRunnable repeatRunnable;

    public RepeatClickableImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Long clicks must be enabled, because repeating starts only from performLongClick.
        setLongClickable(true);
    }

    public RepeatClickableImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLongClickable(true);
    }

    public RepeatClickableImageButton(Context context) {
        super(context);
        setLongClickable(true);
    }

    private void enableLongClick() {
        setLongClickable(true);
    }

    private boolean cancelRepeatOnUp(MotionEvent ev) {
        // Removes the pending repeat on release, cancel or outside touch, and always returns
        // false, so it never consumes the event.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (repeatRunnable != null)
                    removeCallbacks(repeatRunnable);
                break;
        }

        return false;
    }

    private void fireRepeat() {
        if (isPressed()) {
            // The count is zeroed at each start, so the first repeat reports 1.
            repeatCount++;
            
            if (repeatListener != null) {
            	repeatListener.onRepeat(this, repeatCount);
            }
            
            // Reposts only while pressed, so the chain also ends on its own once the button is
            // released.
            postDelayed(repeatRunnable, repeatInterval);
        }
    }

    private boolean notifyRepeat() {
        if (repeatListener != null) {
        	repeatListener.onRepeat(this, repeatCount);
        }
        
        return false;
    }

    private void startRepeat() {
        if (repeatRunnable == null)
            repeatRunnable = new RepeatClickRunnable(this, (byte) 0);

        // Same start sequence as performLongClick.
        repeatCount = 0;
        postDelayed(repeatRunnable, 0);
    }

    private void stopRepeat() {
        if (repeatRunnable != null) {
            removeCallbacks(repeatRunnable);
        }
    }

    public int getRepeatClickedCount() {
        return repeatCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        case MotionEvent.ACTION_OUTSIDE:
	        	 // The pending repeat is dropped before the superclass processes the release.
	        	 if (repeatRunnable != null)
	        		 removeCallbacks(repeatRunnable);
	        	 break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean retv = super.performClick();
        // A click listener run inside super.performClick can still read the old count, which is
        // zeroed only afterward.
        repeatCount = 0;
        return retv;
    }

    @Override
    public boolean performLongClick() {
        if (repeatRunnable == null)
            repeatRunnable = new RepeatClickRunnable(this, (byte) 0);

        repeatCount = 0;
        // A delay of 0 makes the first repeat follow the long press with no wait.
        postDelayed(repeatRunnable, 0);

        return super.performLongClick();
    }

	public void setOnRepeatClickListener(OnRepeatListener listener) {
		repeatListener = listener;
	}
    
    public void setRepeatClickInterval(int msec) {
        // No range check, and the new value takes effect at the next repost.
        repeatInterval = msec;
    }
}
