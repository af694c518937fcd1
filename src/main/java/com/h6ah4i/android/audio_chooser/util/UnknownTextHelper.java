/*
 * Maps a null string or the literal <unknown> to the app's localized unknown label, which is read
 * once at construction. Any other value is returned unchanged.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.Context;

import com.h6ah4i.android.music_visualizer2.R;

public final class UnknownTextHelper {
	private final String unknownText;

	public UnknownTextHelper(Context context) {
		this.unknownText = context.getString(R.string.info_unknown);
	}

	public final String valueOrUnknown(String s) {
		if ((s == null) || (s.equals("<unknown>"))) {
			return unknownText; 
		} else {
			return s;
		}
	}
}
