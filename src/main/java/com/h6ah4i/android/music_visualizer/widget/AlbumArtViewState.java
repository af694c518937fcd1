/*
 * Holds up to two album-art bitmaps, the index of the one to display, and whether that index just
 * changed.
 */
package com.h6ah4i.android.music_visualizer.widget;

import android.graphics.Bitmap;

public final class AlbumArtViewState {

    public int state;
    public Bitmap albumArt1;
    public Bitmap albumArt2;
    public boolean stateChanged;

    /**
     * Index 0 and 1 map to the two bitmaps; any other index, such as a stray state value, yields
     * null.
     */
    public final Bitmap getAlbumArt(int index) {
        switch (index) {
            case 0:
                return albumArt1;

            case 1:
                return albumArt2;

            default:
                return null;
        }
    }

    @Override
    public final String toString() {
        return "AlbumArtViewStateInfo [state=" + state + ", albumArt1="
                + albumArt1 + ", albumArt2=" + albumArt2 + ", stateChanged="
                + stateChanged + "]";
    }

}
