/*
 * Mutable preset record; getEntry fills id from the storage key rather than from the stored JSON.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.preset;

import android.media.audiofx.Equalizer;

public final class EqualizerPreset {
		public String id;
		public String name;
		public Equalizer.Settings settings;
		public boolean locked;
}
