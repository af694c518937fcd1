/*
 * Caches the title, subtitle and album-art views of one album list row, each looked up once by id
 * so that binding a recycled row skips repeated findViewById calls.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.ImageViewEx;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class AlbumItemViewHolder {
    public final NoAllocTextView titleView;
    public final NoAllocTextView subtitleView;
    public final ImageViewEx albumArt;

    /**
     * A view of another type under one of these ids throws ClassCastException here, and an id
     * absent from the layout leaves its field null.
     */
    public AlbumItemViewHolder(View view) {
        titleView = (NoAllocTextView) view.findViewById(R.id.textView_TextMain);
        subtitleView = (NoAllocTextView) view.findViewById(R.id.textView_TextSub);
        albumArt = (ImageViewEx) view.findViewById(R.id.imageView_AlbumArt);
    }
}
