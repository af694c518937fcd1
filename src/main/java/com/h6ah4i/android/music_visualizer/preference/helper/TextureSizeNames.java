/*
 * Returns the display label for a texture-size level by indexing a string array resource.
 */
package com.h6ah4i.android.music_visualizer.preference.helper;

import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer2.R;

public final class TextureSizeNames {
	/**
	 * sizeLevel is a raw array index, so an out-of-range value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String getTextureSizeName(Resources res, int sizeLevel) {
		return res.getStringArray(R.array.strarray_pref_entries_renderer_texture_size)[sizeLevel];
	}
}
