/*
 * Holds a track row's number, title and duration views, found once per inflated row, and two
 * buffers of its own for the number and duration text, so binding can reuse them instead of
 * building new strings for each row.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.R;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class TrackItemViewHolder {
    public final NoAllocTextView trackNoText;
    public final NoAllocTextView trackTitleText;
    public final NoAllocTextView durationText;
    public final TextBuilder numberBuffer;
    public final TextBuilder durationBuffer;

    public TrackItemViewHolder(View view) {
        trackNoText = (NoAllocTextView) view.findViewById(R.id.textView_TrackNo);
        trackTitleText = (NoAllocTextView) view.findViewById(R.id.textView_TrackTitle);
        durationText = (NoAllocTextView) view.findViewById(R.id.textView_Duration);
        numberBuffer = new TextBuilder(8);
        durationBuffer = new TextBuilder(8);
    }
}
