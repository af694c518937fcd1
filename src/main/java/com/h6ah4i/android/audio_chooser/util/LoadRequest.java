/*
 * Captures the arguments of one album-art load so it can run later. When PlaceholderTimer fires,
 * run passes them unchanged to ArtworkLoader.loadAsync.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.net.Uri;
import android.widget.ImageView;

final class LoadRequest implements LoadCallback {
    
    final ArtworkLoader loader;

    private final ImageView view;
    private final long albumId;
    private final Uri uri;
    private final int width;
    private final int height;    
    
    LoadRequest(
            ArtworkLoader loader,
            ImageView view,
            long albumId,
            Uri uri,
            int width,
            int height) {
        this.loader = loader;
        this.view = view;
        this.albumId = albumId;
        this.uri = uri;
        this.width = width;
        this.height = height;
    }
    
    /**
     * The hints given to load are passed on as they are. The view-size fallback that onSizeKnown
     * applies is not used on this path.
     */
    @Override
    public final void run() 
    {
        loader
            .loadAsync(
                    view, 
                    albumId, 
                    uri, 
                    width, 
                    height);
    }     
}
