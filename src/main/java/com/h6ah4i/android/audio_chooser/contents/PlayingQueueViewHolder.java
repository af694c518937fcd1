/*
 * Caches one queue row's track number, title, duration and drag handle views, looked up by id
 * once, along with that row's own TextBuilder buffers for the number and duration.
 * PlayingQueueAdapter creates one when it inflates a row and stores it as the view's tag, so each
 * later bind skips view lookups and reuses the same text storage.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class PlayingQueueViewHolder {
    public final NoAllocTextView trackNoText;
    public final NoAllocTextView titleText;
    public final NoAllocTextView durationText;
    public final View dragHandle;

    public final TextBuilder numberBuffer;
    public final TextBuilder durationBuffer;

    public PlayingQueueViewHolder(final View baseView) {
        trackNoText = (NoAllocTextView) baseView
                .findViewById(R.id.textView_TrackNo);
        titleText = (NoAllocTextView) baseView
                .findViewById(R.id.textView_TrackTitle);
        durationText = (NoAllocTextView) baseView
                .findViewById(R.id.textView_Duration);
        dragHandle = baseView.findViewById(R.id.imageView_dragHandle);

        numberBuffer = new TextBuilder(8);
        durationBuffer = new TextBuilder(8);
    }
}
