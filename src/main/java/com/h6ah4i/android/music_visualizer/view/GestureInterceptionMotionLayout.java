/*
 * Subclass of z_2 that decides, for each touch sequence, whether events go to the superclass, to
 * the child GestureCaptureView, or first to one and then to the other. On each down it reads a bit
 * mask for the current state from gestureDetectionEnabledStates and sets the capture view's
 * enabled flags from it. It also picks an intercept mode that the rest of the sequence follows. A
 * vertical drag past a slop threshold can hand the sequence to the superclass by replaying the
 * current event as a down. Separately, f decides whether scroll deltas from a target view reach
 * super.f.
 */
package com.h6ah4i.android.music_visualizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.h6ah4i.android.music_visualizer2.R;

import r2.c0_2;
import r2.d0_2;
import r2.f0_2;
import r2.z_2;

public final class GestureInterceptionMotionLayout extends z_2 {
    public SparseIntArray gestureDetectionEnabledStates;
    public boolean disableMotionOnScroll;

    public GestureCaptureView gestureCaptureView;
    public int interceptMode;
    public int touchSlop;
    public float touchDownY;

    public GestureInterceptionMotionLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Uses the paging touch slop: mode 1 switches after more than this vertical distance, and
        // mode 2 after more than twice it, for example 16 and 32 px.
        this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        this.gestureDetectionEnabledStates = new SparseIntArray(0);
    }

    @Override
    public final void f(View target, int dx, int dy, int[] consumed, int type) {
        // When set, every call is swallowed, whatever its type.
        if (this.disableMotionOnScroll) {
            return;
        }

        // For type 1, when the current transition's l has its u flag on, the call is dropped while
        // m0 is exactly 0 or 1 or while the target can still scroll up. All other cases reach
        // super.f.
        if (type == 1) {
            d0_2 scene = W;
            boolean touchResponseFlag = false;
            if (scene != null) {
                c0_2 transition = scene.c;
                f0_2 touchResponse;
                if (transition != null && (touchResponse = transition.l) != null && touchResponse.u) {
                    touchResponseFlag = true;
                }
            }

            if (touchResponseFlag) {
                float progress = this.m0;
                if (progress == 0.0F || progress == 1.0F || target.canScrollVertically(-1)) {
                    return;
                }
            }
        }

        super.f(target, dx, dy, consumed, type);
    }


    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.gestureCaptureView = (GestureCaptureView) this.findViewById(R.id.gestureCaptureView);
    }

    // Intercept modes: 0 = motion layout only, 1 = motion layout once dragged vertically,
    // 2 = gestures until dragged vertically, 3 = gestures only, 4 = motion layout after a drag
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        GestureCaptureView captureView = this.gestureCaptureView;
        // Stays true unless the superclass is consulted, so modes 1, 2 and 3 report every event
        // they keep as handled.
        boolean handled = true;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            event.getX();
            this.touchDownY = event.getY();
            // States without an entry give 0, which selects mode 0 and turns off every
            // capture-view event.
            int enabledFlags = this.gestureDetectionEnabledStates.get(this.getCurrentState(), 0);
            if (captureView != null) {
                // Bit 4 enables the superclass and bits 1 and 2 the capture view. For example,
                // flags 5 give mode 2 with taps on and gestures off, while flags 2 give mode 3.
                boolean motionEnabled = (enabledFlags & 4) != 0;
                boolean gesturesEnabled = (enabledFlags & 3) != 0;

                int mode;
                if (motionEnabled) {
                    mode = gesturesEnabled ? 2 : 1;
                } else {
                    mode = gesturesEnabled ? 3 : 0;
                }

                this.interceptMode = mode;
                // Bit 1 drives the four tap and press flags together; bit 2 drives the gesture
                // flag.
                captureView.setDownEventEnabled((enabledFlags & 1) != 0);
                captureView.setLongPressEventEnabled((enabledFlags & 1) != 0);
                captureView.setSingleTapEventEnabled((enabledFlags & 1) != 0);
                captureView.setDoubleTapEventEnabled((enabledFlags & 1) != 0);
                captureView.setGesturesEventEnabled((enabledFlags & 2) != 0);
            } else {
                this.interceptMode = 0;
            }
        }

        switch (this.interceptMode) {
            case 0:
                handled = super.onTouchEvent(event);
                break;
            case 1:
                // Until the threshold is crossed the event goes nowhere. Once it is crossed, the
                // superclass gets a down at the current position rather than the original one, and
                // mode 4 sends it every later event.
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                        && Math.abs(event.getY() - this.touchDownY) > this.touchSlop) {
                    this.interceptMode = 4;
                    MotionEvent downEvent = MotionEvent.obtain(event);
                    downEvent.setAction(MotionEvent.ACTION_DOWN);
                    handled = super.onTouchEvent(downEvent);
                    downEvent.recycle();
                }
                break;
            case 2:
                if (event.getActionMasked() == MotionEvent.ACTION_MOVE
                        && Math.abs(event.getY() - this.touchDownY) > this.touchSlop * 2) {
                    this.interceptMode = 4;
                    // If the capture view has a touch handler, the cancel copy makes it reset and
                    // report NONE. The same copy then reaches the superclass as a down.
                    MotionEvent copy = MotionEvent.obtain(event);
                    copy.setAction(MotionEvent.ACTION_CANCEL);
                    captureView.handleTouchEvent(copy);
                    copy.setAction(MotionEvent.ACTION_DOWN);
                    handled = super.onTouchEvent(copy);
                    copy.recycle();
                } else {
                    // Once the capture view reports a detected gesture, mode 3 keeps the rest of
                    // the sequence away from the superclass.
                    if (captureView.handleTouchEvent(event)) {
                        this.interceptMode = 3;
                    }
                }
                break;
            case 3:
                captureView.handleTouchEvent(event);
                break;
            case 4:
                handled = super.onTouchEvent(event);
                break;
            default:
                // Reached only if interceptMode was given a value outside 0 to 4 elsewhere, since
                // the field is public.
                throw new IllegalStateException();
        }

        return handled;
    }

    public final boolean getDisableMotionOnScroll() {
        return this.disableMotionOnScroll;
    }

    public final SparseIntArray getGestureDetectionEnabledStates() {
        return this.gestureDetectionEnabledStates;
    }

    public final void setDisableMotionOnScroll(boolean value) {
        this.disableMotionOnScroll = value;
    }

    public final void setGestureDetectionEnabledStates(SparseIntArray value) {
        this.gestureDetectionEnabledStates = value;
    }
}
