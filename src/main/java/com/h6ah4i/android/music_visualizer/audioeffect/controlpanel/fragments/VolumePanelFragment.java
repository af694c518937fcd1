/*
 * Shows the music stream volume on a seek bar and lets the user change it through AudioManager.
 * onResume registers a VolumeChangeReceiver, sets the bar's maximum to the stream's maximum and
 * reads the current volume into the bar. Each broadcast the receiver gets calls registerWithHost,
 * which reads the volume again. Only user-driven bar changes are written back, so these
 * programmatic updates never loop into setStreamVolume. The panel stays inactive, so the base
 * class never adds it as an update listener.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.utils.ViewCleaner;

public class VolumePanelFragment extends BasePanelFragment {
	/**
	 * Stream type passed to every AudioManager call in this class.
	 */
	private static final int STREAM_MUSIC = 3;
    private SeekBar volumeBar;
    private SeekBar.OnSeekBarChangeListener seekBarListener;
	private VolumeChangeReceiver receiver;
    VolumePanelFragment self;

    public VolumePanelFragment() {
        super();
        this.self = this;
        this.seekBarListener = new VolumeSeekBarListener(this);
    }

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutResources.audioeffect_volume_panel, container, false);
		return view;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Inactive: the base class's attach task skips adding this panel to the host's update
        // listeners.
        active = false;
	}
	
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
        View view = getView();
        volumeBar = (SeekBar) view.findViewById(IdResources.seekbar_volume_level);
        volumeBar.setOnSeekBarChangeListener(seekBarListener);
    }
    
	@Override
	public final void onDestroyView() {
		if (volumeBar != null) {
			ViewCleaner.releaseView(volumeBar);
			volumeBar = null;
		}
		super.onDestroyView();
	}
    
	@Override
	public final void onResume() {
		super.onResume();
		// The receiver registers itself on construction, and onPause() unregisters it.
		receiver = new VolumeChangeReceiver(this);
		AudioManager audioManager = notifyHostReady();
		volumeBar.setMax(audioManager.getStreamMaxVolume(STREAM_MUSIC));
		registerWithHost();
	}
	
	@Override
	public final void onPause() {
		// The base class removes the update listener and cancels its pending task first; then the
		// volume receiver is destroyed and dropped.
		super.onPause();
		if (receiver != null) {
			receiver.destroy();
			receiver = null;
		}
	}

    void setVolume(int value, boolean byUser) {
        // Only user drags are applied. registerWithHost sets the progress programmatically, which
        // arrives here with byUser false, so syncing from the system never writes the volume back.
        if (byUser) {
            AudioManager audioMgr = notifyHostReady();
            if (audioMgr != null) {
                // Flags 0 sets no AudioManager flags, such as showing the system volume UI.
                audioMgr.setStreamVolume(STREAM_MUSIC, value, 0);
            }
        }
    }

    private void applyVolume(int value) {
        AudioManager audioMgr = notifyHostReady();
        if (audioMgr != null) {
            audioMgr.setStreamVolume(STREAM_MUSIC, value, 0);
        }
    }

    /**
     * Returns null while getActivity() is null, and callers then skip the AudioManager call.
     */
    final AudioManager notifyHostReady() {
        AudioManager audioMgr = null;
        if (getActivity() != null) {
            audioMgr = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioMgr;
    }

    private void isActive() {
        registerWithHost();
    }

    /**
     * Reads the current stream volume into the bar, and is skipped when no activity is attached or
     * after onDestroyView has nulled volumeBar. For example, stream volume 7 sets progress 7, and
     * the resulting onProgressChanged reaches setVolume with fromUser false, so nothing is
     * written.
     */
    final void registerWithHost() {
        AudioManager audioMgr = notifyHostReady();
        if (audioMgr != null && volumeBar != null) {
            int volume = audioMgr.getStreamVolume(STREAM_MUSIC);
            volumeBar.setProgress(volume);
        }
    }
}
