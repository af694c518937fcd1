/*
 * Receives waveform captures for a WallpaperVisualizer. Each capture refreshes the engine's
 * hysteresis tracker and runs the samples through it. When the tracker's active state flips, or a
 * refresh was requested, it posts message 0 (active) or 1 (inactive) to the engine's handler. FFT
 * captures are ignored.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import android.os.Handler;

import com.h6ah4i.android.audio.Visualizer2;
import com.h6ah4i.android.audio.VisualizerListener;
import com.h6ah4i.android.audiovisualizer.core.Hysteresis;

final class WallpaperAudioListener implements VisualizerListener {
    final WallpaperVisualizer renderer;

    WallpaperAudioListener(WallpaperVisualizer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onWaveformCapture(Visualizer2 visualizer, byte[] bytes, int rate) {
        WallpaperVisualizer renderer = this.renderer;
        final Hysteresis energyTracker = (renderer.energyTracker = renderer.updateBuffers(renderer.energyTracker, visualizer));
        if (energyTracker != null) {

            boolean old = energyTracker.active;

            energyTracker.processSamples(bytes);

            boolean now = energyTracker.active;
            boolean forceRefresh = renderer.needsRefresh;

            // Clearing the flag here means one refresh request yields exactly one forced message.
            if (forceRefresh) {
                renderer.needsRefresh = false;
            }

            if (forceRefresh || (now != old)) {
                Handler h = renderer.handler;
                // The handler is null once the engine is destroyed.
                if (h != null) {
                    h.sendEmptyMessage(now ? 0 : 1);
                }
            }
        }
    }

    @Override
    public final void onFftCapture(Visualizer2 visualizer, byte[] bytes, int rate) {
    }
}
