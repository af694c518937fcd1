/*
 * Click handler that asks the given about activity to show its version-updated dialog.
 */
package com.h6ah4i.android.music_visualizer_about;

import android.view.View;

final class WhatsNewClickListener implements View.OnClickListener {
    final MusicVisualizerAboutScreenActivity activity;
    WhatsNewClickListener(MusicVisualizerAboutScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showVersionUpdatedDialog();
    }
}
