/*
 * Keeps the volume name and id of the album being shown, and calls the onAlbumChanged hook only
 * when setAlbum receives a different pair; showing, hiding and auto hide come from the superclass.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.util.AttributeSet;

import com.h6ah4i.android.audio_chooser.util.ArtworkLoader;
import com.h6ah4i.android.audio_chooser.util.BitmapCache;

public class AlbumArtLayer extends AutoHideLayer {
    protected String albumVolumeName;
    protected long albumId = 0;
    protected int artWidth;
    protected int artHeight;
    protected ArtworkLoader cache;

    public AlbumArtLayer(Context context) {
        super(context);
    }

    public AlbumArtLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumArtLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // called when the album has changed
    protected void onAlbumChanged() {}

    public final void setAlbum(String volumeName, long albumId_) {
        // While no volume name is stored, as on the first call, every call counts as a change;
        // after that, a different name or a different id triggers the hook.
        if (albumVolumeName == null || !(albumVolumeName.equals(volumeName)) || albumId != albumId_) {
            albumVolumeName = volumeName;
            albumId = albumId_;

            onAlbumChanged();
        }
    }

    public final void clearCache() {
        getCache().clear();
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getAlbumVolumeName() {
        return albumVolumeName;
    }

    protected BitmapCache getCache() {
        return null;
    }
}
