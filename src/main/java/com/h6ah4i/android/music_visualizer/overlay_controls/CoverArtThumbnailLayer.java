/*
 * Shows an album-art thumbnail in a ViewSwitcher of two image views, sized by one of five SIZE_
 * constants. A new bitmap is put into the hidden view and switched in with the media-info
 * animations; a null bitmap hides the switcher and empties both views. Bitmaps are chosen from the
 * album-art result by size mode, fetched from the manager's cache when the layer becomes visible
 * and dropped when it is hidden; setAlbumArt only updates while visible. Each change of thumbnail
 * tells the CoverArtListener to refresh, and a tap goes to a click listener built with this layer.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.h6ah4i.android.music_visualizer.albumart.AlbumArtImageManager;
import com.h6ah4i.android.music_visualizer.albumart.ImageResult;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.utils.BitmapUtils;
import com.h6ah4i.android.utils.ViewCleaner;

public class CoverArtThumbnailLayer extends AlbumArtOverlayLayer {
    private ViewSwitcher switcher;

    CoverArtListener listener;

    public static final int SIZE_SMALL = 0;

    public static final int SIZE_MEDIUM = 1;

    public static final int SIZE_LARGE = 2;

    public static final int SIZE_EXTRA_LARGE = 3;

    public static final int SIZE_HUGE = 4;

    /**
     * One of SIZE_SMALL to SIZE_HUGE; it is set only by init and setThumbnailImageSize, which
     * rejects other values.
     */
    private int sizeMode;

    public CoverArtThumbnailLayer(Context context) {
        super(context);
    }

    public CoverArtThumbnailLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setThumbnailBitmap(Bitmap bitmap) {
        ImageView currentView = (ImageView) switcher.getCurrentView();
        ImageView nextView = (ImageView) switcher.getNextView();

        // Compares against the view on screen, so showing the same art again neither animates nor
        // notifies the listener.
        if (BitmapUtils.isSameBitmap(currentBitmap(currentView), bitmap))
            return;

        if (bitmap != null) {
            // Filling the off-screen view first lets showNext cross from the old image to the new
            // one with the in and out animations.
            applyBitmap(nextView, bitmap);
            prepareView(nextView);

            switcher.setVisibility(View.VISIBLE);
            switcher.showNext();
        } else {
            // INVISIBLE keeps the switcher's layout space while it shows nothing; both views are
            // cleared so neither keeps the old bitmap.
            switcher.setVisibility(View.INVISIBLE);

            applyBitmap(currentView, bitmap);
            applyBitmap(nextView, bitmap);
        }

        if (listener != null) {
            listener.onRequestRefresh();
        }
    }

    private Bitmap selectBitmap(ImageResult result) {
        Bitmap bitmap = null;

        if (result != null) {
            // Small and medium modes use their own bitmaps; large, extra-large and huge all use
            // the large bitmap and differ only in the display size set by setThumbnailImageSize. A
            // null result yields null, which hides the thumbnail.
            switch (sizeMode) {
                case SIZE_SMALL:
                    bitmap = ImageResult.validBitmap(result.smallBitmap);
                    break;
                case SIZE_MEDIUM:
                    bitmap = ImageResult.validBitmap(result.mediumBitmap);
                    break;
                case SIZE_LARGE:
                    bitmap = ImageResult.validBitmap(result.largeBitmap);
                    break;
                case SIZE_EXTRA_LARGE:
                    bitmap = ImageResult.validBitmap(result.largeBitmap);
                    break;
                case SIZE_HUGE:
                    bitmap = ImageResult.validBitmap(result.largeBitmap);
                    break;
            }
        }

        return bitmap;
    }

    void notifyListener() {
        if (listener != null) {
            listener.onRequestHide();
        }
    }

    private void refreshView() {
        // switcher is null before inflation and after detach, so resizing at those times only
        // stores the size.
        if (switcher != null) {
            ImageView v = (ImageView) switcher.getCurrentView();
            prepareView(v);
        }
    }

    @Override
    protected final void init(Context context) {
        super.init(context);

        sizeMode = SIZE_MEDIUM;
        setShowAnimation(R.anim.media_info_appear);
        setHideAnimation(R.anim.media_info_disappear);
        setThumbnailImageSize(sizeMode);
    }

    @Override
    public final void setAlbumArt(ImageResult result) {
        super.setAlbumArt(result);

        if (getVisibility() == View.VISIBLE) {
            Bitmap bitmap = selectBitmap(result);
            setThumbnailBitmap(bitmap);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both child views are emptied, not just the one shown, because the hidden one may still
        // hold the previous bitmap.
        if (switcher != null) {
            ImageView imageView1 = (ImageView) switcher.getCurrentView();
            ImageView imageView2 = (ImageView) switcher.getNextView();

            if (imageView1 != null)
                imageView1.setImageDrawable(null);
            if (imageView2 != null)
                imageView2.setImageDrawable(null);
        }

        ViewCleaner.releaseView(switcher);
        switcher = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        switcher = (ViewSwitcher) findViewById(R.id.coverArtThumbnailImage);

        switcher.setInAnimation(getContext(), R.anim.media_info_appear);
        switcher.setOutAnimation(getContext(), R.anim.media_info_disappear);

        switcher.setClickable(true);
        switcher.setOnClickListener(new CoverArtThumbnailClickListener(this));

        setVisibility(View.GONE);

        // Applies the size chosen in init or by earlier setThumbnailImageSize calls, which could
        // not reach the view while switcher was null.
        refreshView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (!active) {
            return;
        }

        if (visibility == VISIBLE) {
            AlbumArtImageManager afm = getAlbumArtImageManager();
            Bitmap bitmap = selectBitmap(afm.getCachedResult(afm.mCurrentKey, true));
            setThumbnailBitmap(bitmap);
        } else {
            setThumbnailBitmap(null);
        }
    }

    public void setListener(CoverArtListener listener) {
        this.listener = listener;
    }

    public void setThumbnailImageSize(int sizeMode) {
        final Resources res = getContext().getResources();
        final int resWidth, resHeight;

        // Maps the mode to width and height dimension resources; an unknown mode throws before any
        // field changes, leaving the previous size in place.
        switch (sizeMode) {
            case SIZE_SMALL:
                resWidth = R.dimen.cover_art_thumbnail_small_width;
                resHeight = R.dimen.cover_art_thumbnail_small_height;
                break;
            case SIZE_MEDIUM:
                resWidth = R.dimen.cover_art_thumbnail_medium_width;
                resHeight = R.dimen.cover_art_thumbnail_medium_height;
                break;
            case SIZE_LARGE:
                resWidth = R.dimen.cover_art_thumbnail_large_width;
                resHeight = R.dimen.cover_art_thumbnail_large_height;
                break;
            case SIZE_EXTRA_LARGE:
                resWidth = R.dimen.cover_art_thumbnail_extra_large_width;
                resHeight = R.dimen.cover_art_thumbnail_extra_large_height;
                break;
            case SIZE_HUGE:
                resWidth = R.dimen.cover_art_thumbnail_huge_width;
                resHeight = R.dimen.cover_art_thumbnail_huge_height;
                break;
            default:
                throw new IllegalArgumentException();
        }

        this.sizeMode = sizeMode;
        // Converts the dimensions to whole pixels for the current density and stores them in the
        // inherited thumbnail size fields before refreshView re-prepares the current view.
        thumbnailWidth = res.getDimensionPixelSize(resWidth);
        thumbnailHeight = res.getDimensionPixelSize(resHeight);
        refreshView();
    }
}
