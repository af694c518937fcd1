/*
 * Keeps a song row's text and album art views, found once, and two per-row buffers: a larger one
 * for the artist and album line and a small one for the duration text. Each holder owns its
 * buffers, so rows never share text storage.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.R;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class SongItemViewHolder {
    public final NoAllocTextView mainText;
    public final NoAllocTextView subText;
    public final NoAllocTextView durationText;
    public final ImageView albumArt;
    public final TextBuilder infoBuffer;
    public final TextBuilder durationBuffer;

    public SongItemViewHolder(View view) {
        mainText = (NoAllocTextView) view.findViewById(R.id.textMain);
        subText = (NoAllocTextView) view.findViewById(R.id.textSub);
        durationText = (NoAllocTextView) view.findViewById(R.id.textView_Duration);
        albumArt = (ImageView) view.findViewById(R.id.imageView_AlbumArt);
        infoBuffer = new TextBuilder(128);
        durationBuffer = new TextBuilder(8);
    }
}
