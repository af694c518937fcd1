/*
 * Single-callback contract, notified with no arguments when a drag starts.
 */
package com.h6ah4i.android.widget;

public interface DragEventListener {
    void onDragStarted();
}
