/*
 * Callbacks that KeyHandler and TapHandler deliver for key presses and headset taps.
 */
package com.h6ah4i.android.music_visualizer.albumart;

public interface KeyListener {
    void onKeyDown(int keyCode);
    void onSingleTap();
    void onDoubleTap();
    void onMultiTap();
}
