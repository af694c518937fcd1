/*
 * Caches a reverb row's label view and is stored in the row's tag.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import android.widget.TextView;

final class ReverbViewHolder {
	TextView label;
}
