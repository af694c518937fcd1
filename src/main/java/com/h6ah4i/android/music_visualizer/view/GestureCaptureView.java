/*
 * Captures touches for two consumers: a GestureDetector that is fed every event, and a
 * TouchHandler that tracks the pointer and reports which TouchArea it is over. Both are created in
 * onAttachedToWindow and dropped in onDetachedFromWindow, so while the view is detached
 * handleTouchEvent only clears gestureDetected. Events arrive through handleTouchEvent, which
 * GestureInterceptionMotionLayout calls instead of this view overriding onTouchEvent. It returns
 * gestureDetected, which it clears on down and cancel; the three callback objects built in the
 * constructor are given this view. The five enabled flags are plain properties that the layout
 * sets on each touch-down.
 */
package com.h6ah4i.android.music_visualizer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import touch.TouchArea;
import touch.TouchHandler;

import viewsupport.DoubleTapCallback;
import viewsupport.GestureCallback;
import viewsupport.GestureEventListener;
import viewsupport.TouchCallback;

public final class GestureCaptureView extends View {

    /**
     * Each defaults to true; GestureInterceptionMotionLayout overwrites them from its per-state
     * bits on every touch-down.
     */
    public boolean singleTapEventEnabled = true;
    public boolean doubleTapEventEnabled = true;
    public boolean longPressEventEnabled = true;
    public boolean gesturesEventEnabled = true;
    public boolean downEventEnabled = true;

    public boolean gestureDetected;
    public GestureEventListener eventListener;
    public GestureDetector gestureDetector;
    public TouchHandler touchHandler;

    public final GestureCallback gestureListener;
    public final DoubleTapCallback doubleTapListener;
    public final TouchCallback touchCallback;

    public GestureCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.gestureListener = new GestureCallback(this);
        this.doubleTapListener = new DoubleTapCallback(this);
        this.touchCallback = new TouchCallback(this);
    }

    public final boolean handleTouchEvent(MotionEvent event) {

        // Clearing on down and cancel makes the returned flag describe only the current touch
        // sequence.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            this.gestureDetected = false;
        }

        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }

        TouchHandler handler = this.touchHandler;
        if (handler != null) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    handler.reset();
                    int edgeFlags = event.getEdgeFlags();
                    if (edgeFlags == 0) {
                        // Derive edge flags from the position when the event carries none
                        float width = getWidth();
                        float height = getHeight();
                        // With a width of 1000 px, x below 50 adds EDGE_LEFT and x above 950 adds
                        // EDGE_RIGHT. The else-if keeps left and right exclusive, and top and
                        // bottom likewise, so a corner yields at most two flags.
                        if (event.getX() < width * 0.05F) {
                            edgeFlags |= MotionEvent.EDGE_LEFT;
                        } else if (event.getX() > width * 0.95F) {
                            edgeFlags |= MotionEvent.EDGE_RIGHT;
                        }
                        if (event.getY() < 0.05F * height) {
                            edgeFlags |= MotionEvent.EDGE_TOP;
                        } else if (event.getY() > height * 0.95F) {
                            edgeFlags |= MotionEvent.EDGE_BOTTOM;
                        }
                    }
                    // Only the down event passes edge flags; every later track call passes 0.
                    handler.track(handler.trackPoints, x, y, edgeFlags, handler.trackState);
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // If the final point still tracks, the area is detected again from the lift
                    // position, and a null result becomes NONE. Otherwise the area from the last
                    // move is kept.
                    if (handler.track(handler.trackPoints, x, y, 0, handler.trackState)) {
                        TouchArea area = handler.detectArea(handler.trackPoints, handler.currentArea);
                        handler.currentArea = area == null ? TouchHandler.NONE : area;
                    }
                    // An aborted track reports NONE instead of the area that was reached.
                    if (handler.aborted) {
                        handler.setCurrentArea(TouchHandler.NONE);
                    } else {
                        handler.setCurrentArea(handler.currentArea);
                    }
                    handler.reset();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Once aborted, moves are ignored until a down, up or cancel resets the
                    // handler.
                    if (!handler.aborted && handler.track(handler.trackPoints, x, y, 0, handler.trackState)) {
                        TouchArea previous = handler.currentArea;
                        TouchArea area = handler.detectArea(handler.trackPoints, previous);
                        if (area == null) {
                            area = TouchHandler.NONE;
                        }
                        // currentArea follows every change of area, but onAreaChanged fires only
                        // when the type differs, so moving between two areas of the same type
                        // updates silently.
                        if (area != previous) {
                            handler.currentArea = area;
                            if (area.type != previous.type) {
                                handler.onAreaChanged(area);
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    // Cancel and outside both drop the tracking and report NONE.
                    handler.reset();
                    handler.setCurrentArea(TouchHandler.NONE);
                    break;
                default:
                    break;
            }
        }

        return this.gestureDetected;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        GestureCallback callback = this.gestureListener;
        Context context = this.getContext();
        // A new detector and a new handler are built on each attach, and onDetachedFromWindow
        // releases both.
        GestureDetector gestureDetector = new GestureDetector(context, callback);
        gestureDetector.setOnDoubleTapListener(this.doubleTapListener);
        this.gestureDetector = gestureDetector;
        Object none = TouchHandler.NONE;
        context = this.getContext();
        TouchHandler touchHandler = new TouchHandler(context);
        touchHandler.callback = touchCallback;
        this.touchHandler = touchHandler;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            TouchHandler handler = this.touchHandler;
            if (handler != null) {
                // The area is read before reset() and passed to setCurrentArea again afterwards,
                // unless it is NONE.
                TouchArea area = handler.currentArea;
                handler.reset();
                if (area != TouchHandler.NONE) {
                    handler.setCurrentArea(area);
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // Unhooks this view's listeners from both objects before dropping the references.
        GestureDetector detector = this.gestureDetector;
        if (detector != null) {
            detector.setOnDoubleTapListener(null);
        }
        this.gestureDetector = null;
        TouchHandler handler = this.touchHandler;
        if (handler != null) {
            handler.callback = null;
        }
        this.touchHandler = null;
        super.onDetachedFromWindow();
    }

    public final boolean getDoubleTapEventEnabled() {
        return this.doubleTapEventEnabled;
    }

    public final boolean getDownEventEnabled() {
        return this.downEventEnabled;
    }

    public final GestureEventListener getEventListener() {
        return this.eventListener;
    }

    public final boolean getGestureDetected() {
        return this.gestureDetected;
    }

    public final boolean getGesturesEventEnabled() {
        return this.gesturesEventEnabled;
    }

    public final boolean getLongPressEventEnabled() {
        return this.longPressEventEnabled;
    }

    public final boolean getSingleTapEventEnabled() {
        return this.singleTapEventEnabled;
    }

    public final void setDoubleTapEventEnabled(boolean value) {
        this.doubleTapEventEnabled = value;
    }

    public final void setDownEventEnabled(boolean value) {
        this.downEventEnabled = value;
    }

    public final void setEventListener(GestureEventListener value) {
        this.eventListener = value;
    }

    public final void setGesturesEventEnabled(boolean value) {
        this.gesturesEventEnabled = value;
    }

    public final void setLongPressEventEnabled(boolean value) {
        this.longPressEventEnabled = value;
    }

    public final void setSingleTapEventEnabled(boolean value) {
        this.singleTapEventEnabled = value;
    }
}
