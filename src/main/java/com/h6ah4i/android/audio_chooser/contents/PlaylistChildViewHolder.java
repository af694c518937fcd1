/*
 * Holds a playlist child row's views, found once, plus per-row text buffers that the adapter
 * refills when it binds the track number and duration.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.R;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class PlaylistChildViewHolder {
    public final NoAllocTextView trackNoText;
    public final NoAllocTextView titleText;
    public final NoAllocTextView durationText;
    public final View dragHandle;
    public final TextBuilder numberBuffer;
    public final TextBuilder durationBuffer;

    public PlaylistChildViewHolder(View view) {
        trackNoText = (NoAllocTextView) view.findViewById(R.id.textView_TrackNo);
        titleText = (NoAllocTextView) view.findViewById(R.id.textView_TrackTitle);
        durationText = (NoAllocTextView) view.findViewById(R.id.textView_Duration);
        dragHandle = view.findViewById(R.id.imageView_dragHandle);
        // Each holder owns its two buffers, so bound rows never share text storage.
        numberBuffer = new TextBuilder(8);
        durationBuffer = new TextBuilder(8);
    }
}
