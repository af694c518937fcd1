/*
 * Mutable holder that the makers read: two album art bitmaps, the index of the one currently
 * shown, whether that index just changed, and whether art may appear in the normal and the
 * expanded views.
 */
package com.h6ah4i.android.music_visualizer.notification.maker;

import android.graphics.Bitmap;

public final class AlbumArtViewState {
    public int state;
    public Bitmap albumArt1;
    public Bitmap albumArt2;
    public boolean stateChanged;
    public boolean showInNormalView;
    public boolean showInExpandedView;

    /**
     * Slot 0 gives albumArt1 and slot 1 gives albumArt2; any other slot, including negative ones,
     * gives null.
     */
    public final Bitmap getAlbumArt(int slot) {
        Bitmap result = null;

        switch (slot) {
        case 0:
            result = albumArt1;
            break;
        case 1:
            result = albumArt2;
            break;
        default:
            break;
        }

        return result;
    }

    @Override
    public final String toString() {
        return "AlbumArtViewStateInfo [state=" + state + ", albumArt1=" + albumArt1 + ", albumArt2=" + albumArt2
                + ", stateChanged=" + stateChanged + ", showInNormalView=" + showInNormalView
                + ", showInExpandedView=" + showInExpandedView + "]";
    }
}
