package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.h6ah4i.android.callback.Action;

import java.lang.ref.WeakReference;

// Keeps the volume seek bar in sync with volume changes made outside the panel.
final class VolumeChangeReceiver extends BroadcastReceiver implements Action {
    private static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    /**
     * Weak, so the registered receiver does not keep the fragment alive.
     */
    private WeakReference fragmentRef;

    public VolumeChangeReceiver(VolumePanelFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_VOLUME_CHANGED);
        // Constructing the receiver registers it. destroy must then run exactly once to
        // unregister it.
        fragment.getActivity().registerReceiver(this, filter);
    }

    @Override
    public final void destroy() {
        VolumePanelFragment fragment = (VolumePanelFragment) fragmentRef.get();
        Activity activity = fragment != null ? fragment.getActivity() : null;
        // Unregistering needs the fragment's getActivity(), so it happens only while the fragment is still
        // reachable.
        if (activity != null) {
            activity.unregisterReceiver(this);
        }
        fragmentRef.clear();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        VolumePanelFragment fragment = (VolumePanelFragment) fragmentRef.get();
        if (fragment != null) {
            // Re-reads the stream volume into the seek bar after an outside change.
            fragment.registerWithHost();
        }
    }
}
