/*
 * Parks a wallpaper bitmap, its size and its mode in a named registry entry so a later renderer
 * can reuse the bitmap. When the entry is destroyed, it frees the bitmap.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.Log;
import com.h6ah4i.android.audiovisualizer.NamedEntry;

final class SaveStore extends NamedEntry {
    /**
     * In the renderer's onFrame this receives the texture size, not the screen size.
     */
    public Point screenSize;
    public Bitmap texture;
    public int mode;

    public SaveStore() {
        super(VisualizerType.WallpaperPicture.name());

        Log.i(WallpaperPictureRenderer.TAG, "WallpaperPictureRenderer.SaveStore created");
    }

    @Override
    public final void destroy() {
        super.destroy();

        Log.i(WallpaperPictureRenderer.TAG, "WallpaperPictureRenderer.SaveStore disposed");

        // Only a bitmap not already recycled is recycled, and the field is then cleared so a
        // second destroy leaves it alone.
        if (texture != null) {
            if (!texture.isRecycled()) {
                texture.recycle();
            }
            texture = null;
        }

        screenSize = null;
        mode = 0;
    }

}
