/*
 * One-shot listener that starts an album-art load once an ImageViewEx reports a size change. It
 * unregisters itself before loading, so it fires at most once per registration.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.widget.ImageViewEx;
import com.h6ah4i.android.widget.ViewPositionListener;

final class LayoutSizeListener implements ViewPositionListener {

    final ArtworkLoader loader;    
    private final long albumId;
    private final Uri uri;

	LayoutSizeListener(
            ArtworkLoader loader,
            long albumId,
            Uri uri) {
        this.loader = loader;
		this.albumId = albumId;
		this.uri = uri;
	}

	@Override
	public final void onSizeChanged(
            View v, 
            int left, 
            int top,
            int right, 
            int bottom) 
    {
	    // The cast relies on the listener being registered only on an ImageViewEx, which
	    // onSizeKnown ensures.
	    ImageViewEx imageViewEx = (ImageViewEx) v;

	    imageViewEx.setOnSizeChangedListener(null);        

        loader.loadAsync((ImageView) v, albumId, uri, left, top);
	}
}
