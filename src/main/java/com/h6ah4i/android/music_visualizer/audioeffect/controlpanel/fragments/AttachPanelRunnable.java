/*
 * Task that BasePanelFragment.onResume posts on the panel's view. When it runs, it adds an active
 * panel to the activity's UpdateListenerHost and then marks the panel ready for haptic feedback.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.UpdateListenerHost;

final class AttachPanelRunnable implements Runnable {
    final BasePanelFragment panel;

    AttachPanelRunnable(BasePanelFragment panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        BasePanelFragment panel = this.panel;
        if (panel.active) {
            ((UpdateListenerHost) panel.getActivity()).addListener(panel);
        }
        panel.ready = true;
    }
}
