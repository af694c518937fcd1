/*
 * Holds the current track metadata, the overlay and visualizer switches, and the widget update
 * mode. updateSettings is the one writer: it replaces all four values when any of them differs and
 * returns whether it did, and the manager refreshes widgets only on true. The other private
 * helpers each call updateSettings with one value swapped in.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.graphics.Bitmap;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.utils.BitmapUtils;

public final class VisualizerSettings {
    /**
     * Starts non-null because updateSettings calls equals and assignFrom on it directly.
     */
    public TrackMetadata trackData = new TrackMetadata();
    public boolean showOverlay = false;
    public boolean showVisualizer;
    /**
     * Defaults to 0, which is PlayerControlAppWidgetManager.MODE_UPDATE_ALL.
     */
    public int mode;

    /**
     * Example: overlay on, visualizer on and MODE_UPDATE_ONE gives 1 | 2 | 4 = 7. Any mode outside
     * the three constants adds no mode bit.
     */
    private int getFlags() {
        int flags = 0;
        if (showOverlay) {
            flags |= 1;
        }
        flags |= this.showVisualizer ? 2 : 0;
        switch (this.mode) {
            case PlayerControlAppWidgetManager.MODE_UPDATE_ONE: {
                flags |= 4;
                break;
            }
            case PlayerControlAppWidgetManager.MODE_UPDATE_NONE: {
                flags |= 8;
                break;
            }
            case PlayerControlAppWidgetManager.MODE_UPDATE_ALL: {
                flags |= 0;
                break;
            }
        }
        return flags;
    }

    private boolean matchesMode(int mode) {
        // Writes the new mode through updateSettings, returning true only if something changed.
        return this.updateSettings(this.trackData, this.showOverlay, this.showVisualizer, mode);
    }

    private boolean matchesTrack(TrackMetadata trackData) {
        return this.updateSettings(trackData, this.showOverlay, this.showVisualizer, this.mode);
    }

    private boolean matchesPlaying(boolean showOverlay) {
        return this.updateSettings(this.trackData, showOverlay, this.showVisualizer, this.mode);
    }

    private boolean matchesOverlay(boolean showVisualizer) {
        return this.updateSettings(this.trackData, this.showOverlay, showVisualizer, this.mode);
    }

    // Returns true when any value changed
    public final boolean updateSettings(TrackMetadata trackData, boolean showOverlay, boolean showVisualizer, int mode) {
        if (!this.trackData.equals(trackData) || this.showOverlay != showOverlay || this.showVisualizer != showVisualizer || this.mode != mode) {
            this.trackData.assignFrom(trackData);
            // After copying, the track's album art is replaced by whatever
            // BitmapUtils.getValidBitmap returns for it.
            Bitmap validBitmap = BitmapUtils.getValidBitmap(this.trackData.getAlbumArt());
            this.trackData.storeAlbumArt(validBitmap);
            this.showOverlay = showOverlay;
            this.showVisualizer = showVisualizer;
            this.mode = mode;
            return true;
        }
        return false;
    }

}
