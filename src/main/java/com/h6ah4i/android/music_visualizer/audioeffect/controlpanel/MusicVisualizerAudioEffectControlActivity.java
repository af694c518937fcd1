/*
 * Hosts the audio-effect control panel. onCreate builds the layout and an empty listener list,
 * onResume creates a fresh EffectSettingsStore for the package named in the launching intent and
 * starts a PeriodicUpdater, and onPause cancels that updater. The updater's checkCondition calls
 * update() on every registered UpdateListener, and lookup forwards id queries to the equalizer
 * panel fragment.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.view.Window;

import com.h6ah4i.android.compat.DialogFragmentCompat;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.audioeffect.EffectProvider;
import com.h6ah4i.android.music_visualizer.audioeffect.EffectSettingsStore;
import com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments.EqualizerPanelFragment;
import com.h6ah4i.android.resources2.IdResources;
import com.h6ah4i.android.resources2.LayoutResources;
import com.h6ah4i.android.utils.PeriodicTask;

import java.util.ArrayList;

public class MusicVisualizerAudioEffectControlActivity extends
        DialogFragmentCompat implements ObjectLookup, UpdateListenerHost,
        EffectProvider {

    private EffectSettingsStore equalizerController;
    private PeriodicTask updater;
    ArrayList listeners;
    /**
     * Self-reference that PeriodicUpdater reads to reach the listener list, so the updater has to
     * be cancelled, as onPause does, before onDestroy clears this field.
     */
    MusicVisualizerAudioEffectControlActivity activity = this;

    private EffectSettingsStore initSupportFragment() {
        return equalizerController;
    }

    private void startUpdater() {
        updater = new PeriodicUpdater(this);
        updater.requestRunNow();
    }

    private void stopUpdater() {

        if (updater != null) {
            updater.cancel();
            updater = null;
        }

    }

    private void notifyListeners() {

        if (listeners != null) {
            final int size = listeners.size();
            for (int i = 0; i < size; i++) {
                ((UpdateListener) listeners.get(i)).update();
            }
        }

    }

    @Override
    public final EffectSettingsStore getEffectController() {
        return equalizerController;
    }

    @Override
    public final void addListener(UpdateListener listener) {

        // Listeners offered before onCreate or after onDestroy are dropped because the list is
        // null then; duplicates are not filtered.
        if (listener == null || listeners == null)
            return;

        listeners.add(listener);
    }

    @Override
    public final Object lookup(String id) {
        // Finds the equalizer panel fragment declared in the layout and passes the id query on to
        // it; the result is null when that fragment is not present.
        EqualizerPanelFragment panelFragment = (EqualizerPanelFragment) getSupportFragmentManager()
                .findFragmentById(IdResources.audioeffect_equalizer_panel_fragment);

        if (panelFragment == null)
            return null;

        return panelFragment.lookup(id);
    }

    @Override
    public final void removeListener(UpdateListener listener) {

        if (listener == null || listeners == null)
            return;

        // ArrayList.remove(Object) drops only the first matching registration, so a listener added
        // twice still receives one update per pass.
        listeners.remove(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature request must come before setContentView, because the window rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutResources.audioeffect_control_panel);

        // default to this activity's stream (that is, STREAM_MUSIC)
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        listeners = new ArrayList();
    }

    @Override
    public void onDestroy() {
        listeners = null;
        activity = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {

        if (updater != null) {
            updater.cancel();
            updater = null;
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // getStringExtra returns null when the intent carries no package name, and that null is
        // passed to the store unchanged.
        String packageName = getIntent().getStringExtra(
                AudioEffect.EXTRA_PACKAGE_NAME);

        equalizerController = new EffectSettingsStore(this, packageName);

        // Each resume starts a new updater, and the cancel in onPause pairs with it.
        updater = new PeriodicUpdater(this);
        updater.requestRunNow();
    }

}
