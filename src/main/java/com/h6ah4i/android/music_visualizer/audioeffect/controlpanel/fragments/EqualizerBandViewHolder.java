/*
 * Holds the views of one equalizer band, inflated from a ViewStub. It tags the seek bar and both
 * labels with the holder, so a handler that receives one of those views can reach its band through
 * getTag(). destroy() removes the tags and drops the references.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.callback.Action;

final class EqualizerBandViewHolder implements Action {
    public int bandIndex;
    public ViewGroup bandContainer;
    public View separator;
    public SeekBar seekBar;
    public TextView freqText;
    public TextView gainText;

    public EqualizerBandViewHolder(int index, View view, int resId) {
        ViewStub stub = (ViewStub) view.findViewById(resId);
        this.bandIndex = index;
        // A ViewStub can be inflated only once, so each holder needs its own stub id within view.
        this.bandContainer = (ViewGroup) stub.inflate();
        this.separator = bandContainer.findViewById(IdResources.equalizer_band_separator);
        this.seekBar = (SeekBar) bandContainer.findViewById(IdResources.seekbar_equalizer_band);
        this.freqText = (TextView) bandContainer.findViewById(IdResources.text_equalizer_band_freq);
        this.gainText = (TextView) bandContainer.findViewById(IdResources.text_equalizer_band_gain);
        seekBar.setTag(this);
        freqText.setTag(this);
        gainText.setTag(this);
    }

    private void setBandEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
        freqText.setEnabled(enabled);
        gainText.setEnabled(enabled);
    }

    @Override
    public final void destroy() {
        // Tags are cleared while the fields still point at the views; after destroy() the view
        // fields are null and the holder must not be used again.
        seekBar.setTag(null);
        freqText.setTag(null);
        gainText.setTag(null);
        bandContainer = null;
        separator = null;
        seekBar = null;
        freqText = null;
        gainText = null;
    }
}
