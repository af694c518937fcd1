/*
 * Keeps a section header row's value text view, looked up once when the holder is made.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.R;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class SectionHeaderViewHolder {
    public final NoAllocTextView headerValue;

    public SectionHeaderViewHolder(View view) {
        headerValue = (NoAllocTextView) view.findViewById(R.id.textView_HeaderValue);
    }
}
