/*
 * Routes media events to the player service. Local and service command intents both go to
 * handleCommand on service.self. Key events go to the KeyListener held by the service's
 * KeyHandler. Volume and transport keys are reported on key down only. The headset hook key also
 * passes through a tap counter that turns quick successive presses into single, double and
 * multi-tap signals. Other key codes are ignored, and a RuntimeException during handling is logged
 * instead of propagating.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.albumart.KeyHandler;
import com.h6ah4i.android.music_visualizer.albumart.KeyListener;
import com.h6ah4i.android.music_visualizer.albumart.TapHandler;

final class MediaButtonHandler implements MediaEventHandler {
    final BuiltInPlayerService service;

    MediaButtonHandler(BuiltInPlayerService service) {
        this.service = service;
    }

    @Override
    public void onLocalCommand(Intent command) {
        service.self.handleCommand(command);
    }

    @Override
    public void onServiceCommand(Intent command) {
        service.self.handleCommand(command);
    }

    @Override
    public void onMediaKey(KeyEvent event) {
        // The listener is read once here. The multi-tap branch fetches it again, but the final
        // onKeyDown calls use this value.
        KeyHandler handler = service.self.mediaButtonHandler;
        KeyListener listener = handler.getListener();
        try {
            final int action = event.getAction();
            final int keyCode = event.getKeyCode();
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                case KeyEvent.KEYCODE_MEDIA_STOP:
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                case KeyEvent.KEYCODE_MEDIA_REWIND:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (action == KeyEvent.ACTION_DOWN && listener != null) {
                        listener.onKeyDown(keyCode);
                    }
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // counts presses that follow each other within 300 ms
                        TapHandler tapHandler = handler.tapHandler;
                        // cancelPendingTaps returns how many taps were queued before this press.
                        // The pending event is consulted only when that count is positive.
                        int tapCount = tapHandler.cancelPendingTaps();
                        KeyEvent lastEvent;
                        if (tapCount > 0) {
                            lastEvent = handler.pendingKeyEvent;
                        } else {
                            lastEvent = null;
                        }
                        long lastDownTime = lastEvent != null ? lastEvent.getDownTime() : 0L;
                        handler.pendingKeyEvent = null;
                        // Example: with a pending press at down time 1000, a press at 1200 keeps
                        // the count because 1200 < 1300. A press at 1400 resets the count to 0 and
                        // starts a fresh single tap.
                        if (event.getDownTime() >= lastDownTime + 300L) {
                            tapCount = 0;
                        }
                        // Counts 0 and 1 keep this event pending and queue a tap of the next size.
                        // Count 2 fires onMultiTap and leaves no pending event.
                        if (tapCount == 0) {
                            handler.pendingKeyEvent = event;
                            tapHandler.sendTap(event, 1);
                        } else if (tapCount == 1) {
                            handler.pendingKeyEvent = event;
                            tapHandler.sendTap(event, 2);
                        } else if (tapCount == 2) {
                            KeyListener currentListener = handler.getListener();
                            if (currentListener != null) {
                                event.getKeyCode();
                                currentListener.onMultiTap();
                            }
                        }
                    }
                    // The hook key also reaches onKeyDown on every key down, in addition to any
                    // tap signal above.
                    if (action == KeyEvent.ACTION_DOWN && listener != null) {
                        listener.onKeyDown(keyCode);
                    }
                    break;
                default:
                    break;
            }
        } catch (RuntimeException err) {
            Log.e("MediaButtonHandler", "Failed to handle media key event: " + event, err);
        }
    }
}
