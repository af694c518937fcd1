/*
 * Renames stored equalizer presets during an upgrade. Only when moving from version 22 to a higher
 * version, it scans every stored preset and replaces one exact stored name with the localized
 * treble preset name, then saves that entry.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.c;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPreset;
import com.h6ah4i.android.music_visualizer.audioeffect.preset.EqualizerPresetStore;
import com.h6ah4i.android.resources2.StringResources;

import java.util.Set;

public final class PresetMigration {
	private PresetMigration() {
		// non-public constructor
	}

	private static void renameLegacyPresets(Context context,
			int oldVersion, int newVersion) {
		if (newVersion <= oldVersion)
			return;

		// only needed when upgrading from version 22
		if (oldVersion == 22)
		{
			try
			{
				EqualizerPresetStore store = new EqualizerPresetStore(context);
				Set<String> ids = store.getAllIds();
				// A failure while reading or saving one entry is swallowed for that id alone, so
				// the remaining presets are still checked.
				for (String id : ids) {
					try {
						EqualizerPreset entry = store.getEntry(id);
						if (entry != null && "高温を強調".equals(entry.name)) {
							entry.name = context.getResources().getString(StringResources.equalizer_default_preset_treble);
							store.saveEntry(entry);
						}
					} catch (RuntimeException e) {
						// ignore...
					}
				}
			}
			catch (RuntimeException e) {
				// ignore...
			}
		}
	}
}
