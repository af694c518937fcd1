/*
 * Base overlay view for album art that subscribes to the shared AlbumArtImageManager and routes
 * each loaded ImageResult to setAlbumArt(), which is empty here and meant to be overridden. The
 * static helpers read the bitmap an ImageView shows and set or clear it. prepareView() sizes an
 * image view to the thumbnail dimensions that subclasses set.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer.albumart.ResultListener;

/**
 * Overlay that shows album art from the AlbumArtImageManager. It listens for loaded results only
 * while attached to a window; active tells the subclasses whether it does.
 */
public class AlbumArtOverlayLayer extends PaddedOverlayLayout implements ResultListener {
    protected boolean active;
    /**
     * Both sizes must be positive for prepareView() to resize anything, so the default of zero
     * leaves views as laid out.
     */
    protected int thumbnailWidth;
    protected int thumbnailHeight;

    public AlbumArtOverlayLayer(Context context) {
        super(context);
    }

    public AlbumArtOverlayLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected static Bitmap currentBitmap(ImageView view) {
        final Drawable drawable = (view != null) ? view.getDrawable() : null;
        // Returns null for a null view, a view with no drawable, or any drawable that is not a
        // BitmapDrawable.
        return (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    protected static void applyBitmap(ImageView view, Bitmap bitmap) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageDrawable(null);
        }
    }

    /**
     * Gives the image view the thumbnail size, when one is set.
     */
    protected void prepareView(ImageView view) {
        if (view == null || thumbnailWidth <= 0 || thumbnailHeight <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Params are rewritten only when they differ, so repeating the same size requests no new
        // layout. A view with no params is left alone.
        if (lp != null && (lp.width != thumbnailWidth || lp.height != thumbnailHeight)) {
            lp.width = thumbnailWidth;
            lp.height = thumbnailHeight;
            view.setLayoutParams(lp);
        }
    }

    protected AlbumArtImageManager getAlbumArtImageManager() {
        return AlbumArtImageManager.getInstance(getContext());
    }

    public void setAlbumArt(ImageResult result) {
    }

    public void setShown(boolean shown, boolean animated) {
        setVisibleAnimated(shown, animated);
    }

    @Override
    public void onResultLoaded(ImageResult result) {
        if (active) {
            setAlbumArt(result);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getAlbumArtImageManager().addListener(this);
        active = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // active is cleared before the listener is removed, so a result that arrives during detach
        // is dropped and not applied.
        active = false;
        getAlbumArtImageManager().removeListener(this);
        super.onDetachedFromWindow();
    }
}
