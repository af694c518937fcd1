/*
 * Caches the text views and drag handle of one inflated queue row, found once by id, so binding
 * skips repeated lookups. The row's tag carries this holder.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.resources.Ids;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class TrackViewHolder
{
    public final NoAllocTextView trackNoView;
    public final NoAllocTextView trackTitleView;
    public final NoAllocTextView durationView;
    public final TextBuilder trackNoBuilder;
    public final TextBuilder durationBuilder;
    public final View dragHandleView;

    public TrackViewHolder(View paramView)
    {
        this.trackNoView = ((NoAllocTextView) paramView.findViewById(Ids.textView_TrackNo));
        this.trackTitleView = ((NoAllocTextView) paramView.findViewById(Ids.textView_TrackTitle));
        this.durationView = ((NoAllocTextView) paramView.findViewById(Ids.textView_Duration));
        this.dragHandleView = paramView.findViewById(Ids.imageView_dragHandle);

        // Builders with capacity 8 are reused on every bind, one for the track number text and one
        // for the formatted duration.
        this.trackNoBuilder = new TextBuilder(8);
        this.durationBuilder = new TextBuilder(8);
    }
}
