/*
 * Reset callback bound to a MediaChooserPageConfigPreference; onReset does nothing, so a reset
 * event has no effect here.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

final class PreferenceClickListener implements ResetListener {
	final MediaChooserPageConfigPreference preference;

	PreferenceClickListener(final MediaChooserPageConfigPreference preference) {
		this.preference = preference;
	}

	@Override
	public final void onReset() {
	}
}
