/*
 * Ties effect panels to their hosting activity. onResume posts an AttachPanelRunnable on the view,
 * and only when that task runs is the panel added as an UpdateListener (if active) and ready set.
 * onPause undoes this: it removes the listener, cancels a task that is still pending and clears
 * ready. The virtualizer and volume panels set active in onCreate, and subclasses reach the
 * settings store through getAudioSettings and give touch feedback through performHaptic.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.support.v4.app.Fragment;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.audioeffect.EffectProvider;
import com.h6ah4i.android.music_visualizer.audioeffect.EffectSettingsStore;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.UpdateListener;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.UpdateListenerHost;

/**
 * Base for effect panels. getActivity() must implement UpdateListenerHost and EffectProvider, because the
 * casts here require it.
 */
public class BasePanelFragment extends Fragment implements ObjectLookup, UpdateListener {
    /**
     * When true, the deferred attach task registers this panel with the host as an UpdateListener,
     * so it must be set before onResume posts that task.
     */
    boolean active;
    /**
     * True only from the attach task's run until onPause, so feedback is suppressed while resume
     * code sets widget state programmatically.
     */
    boolean ready;
    /**
     * Kept so onPause can cancel the task before it runs; a late run would re-add the listener and
     * set ready after the pause.
     */
    private Runnable readyTask;

    private void setActive(boolean active) {
        this.active = active;
    }

    private void notifyHostReady() {
        if (this.active) {
            ((UpdateListenerHost) getActivity()).addListener(this);
        }
        ready = true;
    }

    private boolean isActive() {
        return active;
    }

    private void registerWithHost() {
        ((UpdateListenerHost) getActivity()).addListener(this);
    }

    private void unregisterFromHost() {
        ((UpdateListenerHost) getActivity()).removeListener(this);
    }

	@Override
	public void update() {
	}

	@Override
	public Object lookup(String key) {
		return null;
	}

    @Override
    public void onResume() {
        super.onResume();
        ready = false;
        // Host registration and haptic feedback are deferred to a task posted on the view.
        readyTask = new AttachPanelRunnable(this);
        getView().post(readyTask);
    }

    @Override
    public void onPause() {
        UpdateListenerHost updateListenerHost = (UpdateListenerHost) getActivity();
        // Runs whether or not the attach task ever added this panel.
        updateListenerHost.removeListener(this);
        if (readyTask != null) {
            // Cancelling here stops a pending task from re-registering the panel and setting ready
            // after the pause.
            getView().removeCallbacks(readyTask);
            readyTask = null;
        }
        ready = false;
        super.onPause();
    }

    protected final EffectSettingsStore getAudioSettings() {
        // Casts the activity to EffectProvider; VirtualizerPanelFragment checks the returned store
        // for null before writing to it.
        return ((EffectProvider) getActivity()).getEffectController();
    }

    protected final void performHaptic(View view) {
        // During onResume the subclasses set switches and bars, whose listeners call this before
        // the attach task has run, so ready keeps those changes silent.
        if (ready) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

}
