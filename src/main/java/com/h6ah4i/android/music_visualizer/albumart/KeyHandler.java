/*
 * Turns media-button KeyEvents into KeyListener callbacks. Each media, volume and headset-hook key
 * listed in the switch is passed to onKeyDown on ACTION_DOWN, and headset-hook presses are also
 * counted as single, double or multi taps. KeyHandler and TapHandler share the tap counting:
 * KeyHandler keeps the waiting press in pendingKeyEvent and asks TapHandler to post a delayed
 * single- or double-tap message. Each new press first cancels whatever is queued, and what it
 * cancelled decides how many taps have built up. The listener is looked up through a weak
 * reference on every callback, and destroy tears down the TapHandler.
 */
package com.h6ah4i.android.music_visualizer.albumart;

import android.view.KeyEvent;

import com.h6ah4i.android.callback.Action;

import java.lang.ref.WeakReference;

public final class KeyHandler implements Action {
    /**
     * Used two ways: as the largest gap between the down times of two presses that still counts as
     * the next tap, and as the delay TapHandler waits before it reports a single or double tap.
     */
    static final int DOUBLE_TAP_TIMEOUT_MS = 300;

    /**
     * Raw weak reference to the KeyListener. It does not keep the listener alive, so once the
     * listener is collected getListener returns null and callbacks are dropped.
     */
    private WeakReference listenerRef;

    /**
     * Created with this handler as its owner; destroy releases it and sets the field to null.
     */
    public TapHandler tapHandler = new TapHandler(this);
    /**
     * The headset-hook down event whose single- or double-tap message is queued. The next press
     * reads its down time, and TapHandler clears it when the message fires, which is why it is
     * public.
     */
    public KeyEvent pendingKeyEvent;

    private void handleKeyEvent(KeyEvent event) {
        // Fetched once per event; a null listener still lets headset-hook tap counting run.
        final KeyListener listener = getListener();

        // Any RuntimeException thrown by a listener call or by tap handling inside this try is
        // caught and dropped, so it does not reach the caller.
        try {
            final int action = event.getAction();
            final int keyCode = event.getKeyCode();

            // Next, previous and the grouped media and volume keys report only ACTION_DOWN, and
            // each passes its key code to onKeyDown unchanged.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (action != KeyEvent.ACTION_DOWN) {
                        break;
                    }

                    if (listener != null) {
                        listener.onKeyDown(keyCode);
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (action != KeyEvent.ACTION_DOWN) {
                        break;
                    }

                    if (listener != null) {
                        listener.onKeyDown(keyCode);
                    }
                    break;

                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (action != KeyEvent.ACTION_DOWN) {
                        break;
                    }

                    if (listener != null) {
                        listener.onKeyDown(keyCode);
                    }
                    break;

                case KeyEvent.KEYCODE_HEADSETHOOK:
                    // count the taps first, then report the key press as well
                    handleMediaButtonTap(event);

                    // Only the down half of a press reaches onKeyDown; up events were already
                    // handed to handleMediaButtonTap, which ignores them as well.
                    if (action != KeyEvent.ACTION_DOWN) {
                        break;
                    }

                    if (listener != null) {
                        listener.onKeyDown(keyCode);
                    }
                    break;
            }

        } catch (RuntimeException e) {
        }
    }

    /**
     * Counts headset-hook presses, on ACTION_DOWN only. The cancelled message shows how many taps
     * are already pending, and the new press then restarts at one tap, schedules a double tap, or
     * reports a multi tap at once.
     */
    private void handleMediaButtonTap(KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }

        final TapHandler tap = tapHandler;

        // Returns 0 when nothing is queued, 1 when a single tap was pending and 2 when a double
        // tap was; the queued message is removed so it does not fire.
        int tapID = tap.cancelPendingTaps();

        // pendingKeyEvent counts only if a message was actually cancelled, because TapHandler has
        // already cleared it when a message fired.
        final KeyEvent lastEvent = (tapID > 0 ? pendingKeyEvent : null);
        final long lastDownTime = (lastEvent != null) ? lastEvent.getDownTime() : 0;

        pendingKeyEvent = null;

        // The window is measured from the previous press, not the first. Presses at down times
        // 1000, 1200 and 1350 give tap ids 0, then 1 (1200 < 1300), then 2 (1350 < 1500).
        final boolean doubleTap = (event.getDownTime() < lastDownTime
                + DOUBLE_TAP_TIMEOUT_MS);

        // A press outside the window starts counting again as a first tap.
        if (!doubleTap) {
            tapID = 0;
        }

        switch (tapID) {
            case 0:
                pendingKeyEvent = event;
                tap.sendTap(event, 1);
                break;

            case 1:
                pendingKeyEvent = event;
                tap.sendTap(event, 2);
                break;

            // A third press inside the window is reported at once as onMultiTap. Nothing is
            // rescheduled and pendingKeyEvent stays null, so a fourth quick press starts again at
            // one tap.
            case 2:
                final KeyListener listener = getListener();
                if (listener != null) {
                    KeyEvent e = event;
                    final int keyCode = e.getKeyCode();
                    listener.onMultiTap();
                }
                break;
        }
    }

    /**
     * The listener is looked up at call time because the weak reference may have been cleared.
     */
    private void notifySingleTap(KeyEvent event) {
        final KeyListener listener = getListener();
        if (listener != null) {
            final KeyEvent e = event;
            final int keyCode = e.getKeyCode();
            listener.onSingleTap();
        }
    }

    private void notifyDoubleTap(KeyEvent event) {
        final KeyListener listener = getListener();
        if (listener != null) {
            final KeyEvent e = event;
            final int keyCode = e.getKeyCode();
            listener.onDoubleTap();
        }
    }

    @SuppressWarnings("unused")
    private void notifyMultiTap(KeyEvent event) {
        final KeyListener listener = getListener();
        if (listener != null) {
            final KeyEvent e = event;
            final int keyCode = e.getKeyCode();
            listener.onMultiTap();
        }
    }

    /**
     * Clears the pending event before notifying, the same order TapHandler follows when a
     * single-tap message fires.
     */
    @SuppressWarnings("unused")
    private void clearAndNotifySingle(KeyEvent event) {
        pendingKeyEvent = null;
        final KeyListener listener = getListener();
        if (listener != null) {
            final KeyEvent e = event;
            final int keyCode = e.getKeyCode();
            listener.onSingleTap();
        }
    }

    /**
     * Same order as the single-tap variant: the pending event is cleared first, then onDoubleTap
     * is called.
     */
    @SuppressWarnings("unused")
    private void clearAndNotifyDouble(KeyEvent event) {
        pendingKeyEvent = null;
        final KeyListener listener = getListener();
        if (listener != null) {
            final KeyEvent e = event;
            final int keyCode = e.getKeyCode();
            listener.onDoubleTap();
        }
    }

    /**
     * Sets tapHandler to null after destroying it, so a second destroy does nothing.
     */
    @Override
    public final void destroy() {
        if (tapHandler != null) {
            tapHandler.destroy();
            tapHandler = null;
        }
    }

    /**
     * Each call replaces the previous reference, and passing null makes getListener return null.
     */
    public final void setListener(KeyListener listener) {
        this.listenerRef = new WeakReference(listener);
    }

    /**
     * Returns null when no listener was set or it has been garbage-collected. Callers fetch it at
     * each notification instead of keeping their own copy.
     */
    public final KeyListener getListener() {
        return (listenerRef == null) ? null : (KeyListener) listenerRef.get();
    }

}
