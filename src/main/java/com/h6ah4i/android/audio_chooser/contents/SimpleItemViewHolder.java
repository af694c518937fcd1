/*
 * Holds a simple row's main text, sub text and album art views, found once so binding can reuse
 * them; findViewById leaves a field null if the layout lacks that id.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.R;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class SimpleItemViewHolder {
    public final NoAllocTextView mainText;
    public final NoAllocTextView subText;
    public final ImageView albumArt;

    public SimpleItemViewHolder(View view) {
        mainText = (NoAllocTextView) view.findViewById(R.id.textView_TextMain);
        subText = (NoAllocTextView) view.findViewById(R.id.textView_TextSub);
        albumArt = (ImageView) view.findViewById(R.id.imageView_AlbumArt);
    }
}
