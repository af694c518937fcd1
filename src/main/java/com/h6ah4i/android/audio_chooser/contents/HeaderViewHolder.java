/*
 * Caches a header row's value text view once, so later binds skip the findViewById lookup.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.R;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class HeaderViewHolder {
    public final NoAllocTextView headerValue;

    public HeaderViewHolder(View view) {
        // This is null when the view has no such id.
        headerValue = (NoAllocTextView) view.findViewById(R.id.textView_HeaderValue);
    }
}
