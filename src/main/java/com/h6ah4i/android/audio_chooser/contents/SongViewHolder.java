/*
 * Caches one song row's main, sub and duration text views and its album art view. It also keeps
 * two TextBuilders per row, so the subtitle and duration text are rebuilt in place on every bind,
 * as TitleCursorAdapter does, instead of being built from new objects.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.ImageViewEx;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class SongViewHolder {
    public final NoAllocTextView mainText, subText, durationText;
    public final ImageViewEx albumArt;
    public final TextBuilder titleBuffer, durationBuffer;

    public SongViewHolder(View view) {
        mainText = (NoAllocTextView) view.findViewById(R.id.textMain);
        subText = (NoAllocTextView) view.findViewById(R.id.textSub);
        durationText = (NoAllocTextView) view.findViewById(R.id.textView_Duration);
        albumArt = (ImageViewEx) view.findViewById(R.id.imageView_AlbumArt);
        titleBuffer = new TextBuilder(128);
        durationBuffer = new TextBuilder(8);
    }
}
