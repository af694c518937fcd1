/*
 * Forwards SeekBar events to the SeekBarPreference given at construction: each progress change
 * goes to onUserProgressChanged, a touch start only calls the static noop, and the end of a touch
 * calls notifyValueChanged.
 */
package com.h6ah4i.android.preference;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    SeekBarListener(SeekBarPreference preference) {
        super();
        this.preference = preference;
    }

    final SeekBarPreference preference;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preference.onUserProgressChanged(seekBar, progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        SeekBarPreference.noop();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        preference.notifyValueChanged();
    }
}
