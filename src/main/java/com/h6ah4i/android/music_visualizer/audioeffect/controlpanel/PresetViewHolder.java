/*
 * Caches a preset row's label and lock-icon views; it is stored in the row's tag.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import android.widget.ImageView;
import android.widget.TextView;

final class PresetViewHolder {
    TextView label;
    ImageView icon;
}
