/*
 * Shows the large album-art bitmap in an overlay that starts hidden and uses the media-info show
 * and hide animations. The image is loaded from the album-art manager's cached result for its
 * current key when the layer becomes visible, and cleared when the layer is hidden, so no bitmap
 * is held while out of sight. setAlbumArt also updates the image, but only while the layer is
 * visible. Tapping the image goes to a click listener built with this layer, and notifyListener
 * asks the registered ControlBarListener to show.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.BitmapUtils;
import com.h6ah4i.android.utils.ViewCleaner;

public class CoverArtLayer extends AlbumArtOverlayLayer {
    private ImageView artView;

    ControlBarListener listener;

    public CoverArtLayer(Context context) {
        super(context);
    }

    public CoverArtLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setCoverBitmap(Bitmap bitmap) {
        ImageView imageView = artView;

        Bitmap oldBitmap = currentBitmap(imageView);

        // Skips reassigning when the view already holds this bitmap, e.g. on a repeated
        // setAlbumArt for the same track.
        if (BitmapUtils.isSameBitmap(oldBitmap, bitmap)) {
            return;
        }

        applyBitmap(imageView, bitmap);
    }

    void notifyListener() {
        if (listener != null) {
            listener.onRequestShow();
        }
    }

    @Override
    protected final void init(Context context) {
        super.init(context);

        setShowAnimation(R.anim.media_info_appear);
        setHideAnimation(R.anim.media_info_disappear);
    }

    @Override
    public final void setAlbumArt(ImageResult result) {
        super.setAlbumArt(result);

        if (getVisibility() == View.VISIBLE) {
            setCoverBitmap(ImageResult.validBitmap(result.largeBitmap));
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the drawable before release so the view stops referencing the bitmap.
        if (artView != null)
            artView.setImageDrawable(null);
        ViewCleaner.releaseView(artView);
        artView = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        artView = (ImageView) findViewById(R.id.coverArtImage);
        artView.setOnClickListener(new CoverArtLayerClickListener(this));
        setVisibility(View.GONE);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Does nothing until the inherited active flag is set.
        if (!active) {
            return;
        }

        if (visibility == VISIBLE) {
            AlbumArtImageManager afm = getAlbumArtImageManager();
            ImageResult result = afm.getCachedResult(afm.mCurrentKey, true);
            if (result != null)
                setCoverBitmap(ImageResult.validBitmap(result.largeBitmap));
            else
                setCoverBitmap(null);
        } else {
            setCoverBitmap(null);
        }
    }

    public void setListener(ControlBarListener listener) {
        this.listener = listener;
    }
}
