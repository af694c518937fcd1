/*
 * Receives the recognizer's results: a call when the recognized gesture type changes, and a call
 * when the touch ends.
 */
package com.h6ah4i.android.gesture;

public interface GestureListener {
    public abstract void onGestureChanged(int gestureType);

    public abstract void onGestureConfirmed(int gestureType);
}
