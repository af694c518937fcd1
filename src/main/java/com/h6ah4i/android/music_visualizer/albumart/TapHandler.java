/*
 * A message handler that delivers delayed tap results for KeyHandler. sendTap posts a single- or
 * double-tap message that carries the KeyEvent. When the message fires, dispatchMessage clears the
 * owner's pendingKeyEvent and calls onSingleTap or onDoubleTap on the current listener.
 * cancelPendingTaps is how KeyHandler learns which tap was still waiting when a new press arrives.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.os.Message;
import android.view.KeyEvent;

/**
 * Holds the delayed single and double tap messages. Each fires after
 * KeyHandler.DOUBLE_TAP_TIMEOUT_MS unless cancelPendingTaps removes it first.
 */
public final class TapHandler extends com.h6ah4i.android.handler.WeakHandler {
    /**
     * These values are both the message what codes and the tap counts KeyHandler passes to
     * sendTap.
     */
    private static final int SINGLE_TAP = 1;
    private static final int DOUBLE_TAP = 2;

    public TapHandler(KeyHandler holder) {
        super(holder);
    }

    /**
     * pendingKeyEvent is cleared first, so a press that arrives after the message fired counts as
     * a new first tap. The method returns true for every message, including unknown codes.
     */
    private static boolean dispatchMessage(KeyHandler keyHandler, Message msg) {
        switch (msg.what) {
            case SINGLE_TAP:
                KeyEvent eventSingle = (KeyEvent) msg.obj;
                keyHandler.pendingKeyEvent = null;
                KeyListener listenerSingle = keyHandler.getListener();
                if (listenerSingle != null) {
                    final KeyEvent e = eventSingle;
                    final int keyCode = e.getKeyCode();
                    listenerSingle.onSingleTap();
                }
                break;

            case DOUBLE_TAP:
                KeyEvent eventDouble = (KeyEvent) msg.obj;
                keyHandler.pendingKeyEvent = null;
                KeyListener listenerDouble = keyHandler.getListener();
                if (listenerDouble != null) {
                    final KeyEvent e = eventDouble;
                    final int keyCode = e.getKeyCode();
                    listenerDouble.onDoubleTap();
                }
                break;
        }

        return true;
    }

    public final void sendTap(KeyEvent event, int tap) {
        int msgType;

        switch (tap) {
            case SINGLE_TAP:
                msgType = SINGLE_TAP;
                break;

            case DOUBLE_TAP:
                msgType = DOUBLE_TAP;
                break;

            default:
                // Only counts 1 and 2 are accepted; any other count throws
                // IllegalArgumentException.
                throw new IllegalArgumentException();
        }

        sendMessageDelayed(obtainMessage(msgType, event), KeyHandler.DOUBLE_TAP_TIMEOUT_MS);
    }

    @Override
    protected final boolean dispatchMessage(Object owner, Message msg) {
        return dispatchMessage((KeyHandler) owner, msg);
    }

    @Override
    protected final void release() {
        // Queued taps are removed before the base release so they do not fire later.
        cancelPendingTaps();
        super.release();
    }

    public final int cancelPendingTaps() {
        int id = 0;

        if (this.hasMessages(SINGLE_TAP)) {
            this.removeMessages(SINGLE_TAP);
            id = SINGLE_TAP;
        }

        // This check runs second, so if both kinds were queued the result is 2.
        if (this.hasMessages(DOUBLE_TAP)) {
            this.removeMessages(DOUBLE_TAP);
            id = DOUBLE_TAP;
        }

        return id;
    }
}
