/*
 * Holds a playlist group row's title and subtitle views, plus a TextBuilder kept per row for count
 * text. All three are created once per row so that rebinding reuses them.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class PlaylistGroupViewHolder {
    public final NoAllocTextView titleText, subtitleText;
    public final TextBuilder countBuffer;

    public PlaylistGroupViewHolder(View view) {
        titleText = (NoAllocTextView) view.findViewById(R.id.textView_TextMain);
        subtitleText = (NoAllocTextView) view.findViewById(R.id.textView_TextSub);
        countBuffer = new TextBuilder(16);
    }
}
