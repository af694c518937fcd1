/*
 * Caches one track row's number, title and duration views together with two TextBuilders kept per
 * row. A recycled row therefore refills its text from reused buffers and needs no view lookups on
 * each bind.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class TrackRowViewHolder {
    public final NoAllocTextView trackNo, trackTitle, duration;
    public final TextBuilder titleBuffer, durationBuffer;

    public TrackRowViewHolder(View view) {
        trackNo = (NoAllocTextView) view.findViewById(R.id.textView_TrackNo);
        trackTitle = (NoAllocTextView) view.findViewById(R.id.textView_TrackTitle);
        duration = (NoAllocTextView) view.findViewById(R.id.textView_Duration);
        titleBuffer = new TextBuilder(8);
        durationBuffer = new TextBuilder(8);
    }
}
