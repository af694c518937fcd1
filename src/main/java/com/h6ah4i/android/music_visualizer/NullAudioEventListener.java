/*
 * Implements every AudioEventListener method with an empty body; AudioEventReceiver uses it as its
 * default so its listener is never null.
 */
package com.h6ah4i.android.music_visualizer;

import android.view.KeyEvent;

final class NullAudioEventListener implements AudioEventListener {

    @Override
    public void onHeadsetPlug(boolean connected) {
    }

    @Override
    public void onMediaButton(KeyEvent keyEvent) {
    }

    @Override
    public void onBecomingNoisy() {
    }

}
