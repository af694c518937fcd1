/*
 * Delivers the widget's one-second tick message to DigitalClockWidget.advanceTick, which posts the
 * next one. On release it drops any queued tick, so the drift loop stops.
 */
package com.h6ah4i.android.music_visualizer_daydream;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

final class ClockTickHandler extends WeakHandler<DigitalClockWidget> {
    /**
     * Must match the what value 1 that DigitalClockWidget.scheduleTick sends.
     */
    private static final int MSG_TICK = 1;

    public ClockTickHandler(DigitalClockWidget owner) {
        super(owner);
    }

    @Override
    protected final boolean dispatchMessage(DigitalClockWidget owner, Message msg) {
        switch (msg.what) {
            case MSG_TICK:
                owner.advanceTick();
                return true;
        }
        return false;
    }

    @Override
    protected final void release() {
        super.release();
        removeMessages(MSG_TICK);
    }
}
