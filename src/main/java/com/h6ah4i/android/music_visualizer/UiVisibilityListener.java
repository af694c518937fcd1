package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.compat2.SystemUiVisibilityListener;

/**
 * Requests an immediate hide when system UI visibility changes while fullscreen and focused, with
 * bit 0x800 clear.
 */
final class UiVisibilityListener
        implements SystemUiVisibilityListener {

    final ImmersiveActivity owner;

    UiVisibilityListener(ImmersiveActivity paramImmersiveActivity) {
        owner = paramImmersiveActivity;
    }

    @Override
    public final void onVisibilityChange(int paramInt) {
        if ((owner.fullscreen) && (owner.windowFocused)
            && ((paramInt & 0x800) == 0))
            owner.sendHideMessage();
    }
}
