/*
 * Re-hides the system UI after a visibility change: when the activity is fullscreen and focused
 * and bit 0x800 of the new flags is clear, it posts MSG_HIDE.
 */
package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.compat2.SystemUiVisibilityListener;

final class UiVisibilityListener
        implements SystemUiVisibilityListener {

    final ImmersiveActivity owner;

    UiVisibilityListener(ImmersiveActivity activity) {
        owner = activity;
    }

    @Override
    public final void onVisibilityChange(int visibility) {
        if ((owner.fullscreen) && (owner.windowFocused)
            && ((visibility & 0x800) == 0))
            owner.sendHideMessage();
    }
}
