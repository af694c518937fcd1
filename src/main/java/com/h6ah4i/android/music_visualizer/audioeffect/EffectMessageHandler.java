/*
 * Message handler that casts the reference it receives to AudioEffectController and passes each
 * message to its handleMessage, which releases the effect named by the message code.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

final class EffectMessageHandler extends WeakHandler {
    /**
     * Codes 0 to 4 match the cases in AudioEffectController.handleMessage, which ignores any other
     * code.
     */
    final static int MSG_EQUALIZER = 0;
    final static int MSG_BASS_BOOST = 1;
    final static int MSG_VIRTUALIZER = 2;
    final static int MSG_LOUDNESS_ENHANCER = 3;
    final static int MSG_PRESET_REVERB = 4;

    public EffectMessageHandler(AudioEffectController parent) {
        super(parent);
    }

    private static boolean handleControllerMessage(AudioEffectController controller, Message msg) {
        controller.handleMessage(msg);

        return true;
    }

    @Override
    public boolean dispatchMessage(Object ref, Message msg) {
        final AudioEffectController controller = (AudioEffectController) ref;

        controller.handleMessage(msg);

        return true;
    }
}
