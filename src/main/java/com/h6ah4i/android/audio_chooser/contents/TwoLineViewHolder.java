/*
 * Caches a row's main and sub text views, found once by id, along with a TextBuilder created with
 * 16 that row text can be built into without new strings.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.view.View;

import com.h6ah4i.android.R;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.widget.lightweight.NoAllocTextView;

public final class TwoLineViewHolder {
	public final NoAllocTextView titleView;
	public final NoAllocTextView subtitleView;
	public final TextBuilder textBuilder;

	public TwoLineViewHolder(View root) {
		titleView = (NoAllocTextView) root.findViewById(R.id.textView_TextMain);
		subtitleView = (NoAllocTextView) root.findViewById(R.id.textView_TextSub);
		textBuilder = new TextBuilder(16);
	}

}
