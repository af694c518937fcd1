/*
 * Transfer listener that forwards the first finished request bundle to
 * WallpaperAlternativesPrefLogic and ignores cancellation.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.os.Bundle;

import com.h6ah4i.android.utils.TransferListener;

final class WallpaperAlternativesCallback implements TransferListener {
    final WallpaperAlternativesPrefLogic logic;

    WallpaperAlternativesCallback(WallpaperAlternativesPrefLogic logic) {
        this.logic = logic;
    }

    @Override
    public final void onTransferFinished(Bundle[] requests) {
        // A null or empty array forwards nothing, and any bundles after the first are dropped.
        if (requests != null && requests.length > 0) {
            logic.onTransferFinished(requests[0]);
        }
    }

    @Override
    public final void onTransferCancelled() {
    }
}
