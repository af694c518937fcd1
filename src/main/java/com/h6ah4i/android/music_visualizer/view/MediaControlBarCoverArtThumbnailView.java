/*
 * FrameLayout for a cover-art thumbnail that hands its placeholder and layout to a CoverArtLoader
 * and exposes that loader's request listener and target. The placeholder draws a tinted album-art
 * icon over a surface-variant color. On detach, every ImageView among the direct children of the
 * loader's container has its drawable cleared. After inflation, the container is made clickable.
 */
package com.h6ah4i.android.music_visualizer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.h6ah4i.android.music_visualizer2.R;

import common.CommonUtils;

import fm.a_2;

import h8.h_2;

import java.util.ArrayList;
import java.util.Iterator;

import mm.e_2;

import viewsupport.CoverArtLoader;

import w2.g;

import x2.d_2;

import z2.p_2;

public final class MediaControlBarCoverArtThumbnailView extends FrameLayout {
    public final CoverArtLoader imageLoader;

    public MediaControlBarCoverArtThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable background = new ColorDrawable(p_2.r(R.attr.colorSurfaceVariant, context, "MediaControlBarCoverArtThumbnailView"));
        Object ignored = g.a;
        Drawable foregrund = d_2.b(context, R.drawable.ic_app_albumart_alt);
        int onSurfaceVariant = p_2.s(MediaControlBarCoverArtThumbnailView.this, R.attr.colorOnSurfaceVariant);
        // The tint keeps the color but scales its alpha by 137/255 in integer math: an opaque 255
        // becomes 137, and an alpha of 128 becomes 68.
        foregrund.setTint(a3.d_2.h(onSurfaceVariant, Color.alpha(onSurfaceVariant) * 137 / 255));
        // The background is listed first, so the icon is drawn on top of the solid color.
        LayerDrawable layers = new LayerDrawable(new Drawable[]{background, foregrund});
        int layout = R.layout.media_control_bar_cover_art_thubmnail_view;
        this.imageLoader = new CoverArtLoader(this, layout, layers);
    }

    public final h_2 getGradleRequestListener() {
        return this.imageLoader.requestListener;
    }

    public final i8.f_2 getGradleTarget() {
        return this.imageLoader.target;
    }

    @Override
    public final void onDetachedFromWindow() {
        CoverArtLoader sublayer = this.imageLoader;
        // Indices run from 0 to childCount - 1, so only direct children of the container are
        // collected, and each is then checked for being an ImageView.
        e_2 indices = CommonUtils.intRangeOf(0, sublayer.container.getChildCount() - 1);

        ArrayList projection = new ArrayList(a_2.i1(indices, 10));
        Iterator iterator = ((Iterable) indices).iterator();

        while (((mm.f_2) iterator).hasNext()) {
            int projectionItem = ((mm.f_2) iterator).nextInt();
            projection.add(sublayer.container.getChildAt(projectionItem));
        }

        ArrayList imageViews = new ArrayList();

        for (Object child : projection) {
            if (ImageView.class.isInstance(child)) {
                imageViews.add(child);
            }
        }

        // Release the loaded images when the view leaves the window
        for (Object imageView : imageViews) {
            ((ImageView) imageView).setImageDrawable(null);
        }

        super.onDetachedFromWindow();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.imageLoader.container.setClickable(true);
    }
}
