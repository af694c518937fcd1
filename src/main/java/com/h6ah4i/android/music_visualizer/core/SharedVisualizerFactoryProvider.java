/*
 * Keeps up to three shared visualizer managers, one per audio source type 0 to 2, and hands out
 * visualizers from them. createEffect builds a VisualizerProvider, which later calls back into
 * getVisualizer. getVisualizer creates or rebuilds the manager for that type and acquires a
 * visualizer from it. As manager listener, the provider adds or removes a session flag on the
 * current player on acquire and release, and uses SlotState data to set AudioRecordVisualizer
 * sensitivity. Writes to the visualizers array happen under this object's lock; slot data is
 * accessed under the SlotState's lock.
 */
package com.h6ah4i.android.music_visualizer.core;

import android.content.Context;
import android.util.Log;

import com.h6ah4i.android.audio.AudioRecordVisualizer;
import com.h6ah4i.android.audio.DefaultVisualizerFactory;
import com.h6ah4i.android.audio.SharedVisualizer;
import com.h6ah4i.android.audio.VisualizerFactory;
import com.h6ah4i.android.audio.VisualizerListener;
import com.h6ah4i.android.audio.Visualizer2;
import com.h6ah4i.android.audiovisualizer.EffectFactory;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.playback.PlayerHost;
import com.h6ah4i.android.music_visualizer.playback.PlayerLocator;
import com.h6ah4i.android.music_visualizer.playback.TunnelPlayer;

public class SharedVisualizerFactoryProvider
        implements VisualizerListener, EffectFactory, Action, Service2 {
    private static final boolean DEBUG = false;
    private static final String TAG = SharedVisualizerFactoryProvider.class.getSimpleName();
    private Context context;
    /**
     * Indexed by source type 0, 1 and 2, matching the session flag chosen in setVisualizerActive.
     */
    private com.h6ah4i.android.audio.SharedVisualizerManager[] visualizers;
    private SlotState slots;

    public SharedVisualizerFactoryProvider(Context context) {
        this.context = context;
        this.visualizers = new com.h6ah4i.android.audio.SharedVisualizerManager[3];
        this.slots = new SlotState();
    }

    /**
     * Returns null for a null context, as after destroy, and for any source type outside 0 to 2.
     * The third argument receives the subtype passed by getVisualizer.
     */
    private com.h6ah4i.android.audio.SharedVisualizerManager createVisualizer(Context context, int audioSourceType, int effectOption) {
        com.h6ah4i.android.audio.SharedVisualizerManager result = null;

        if (context == null)
            return null;

        switch (audioSourceType) {
            case 0:
            case 1:
            case 2:
                result = new com.h6ah4i.android.audio.SharedVisualizerManager(
                        new DefaultVisualizerFactory(audioSourceType, effectOption));
                result.setListener(this);
                break;
        }

        return result;
    }

    /**
     * Finds the manager's index by identity. An unknown manager, a missing player host or a null
     * player means no flag changes. Index 0 maps to NORMAL_SESSION, 1 to GLOBAL_SESSION and 2 to
     * RECORD.
     */
    private void setVisualizerActive(com.h6ah4i.android.audio.SharedVisualizerManager sharedVisualizer, boolean active) {
        int target = -1;

        if (visualizers != null) {
            for (int i = 0; i < visualizers.length; i++) {
                if (sharedVisualizer == visualizers[i]) {
                    target = i;
                }
            }
        }

        if (target < 0)
            return;

        TunnelPlayer player = null;

        PlayerHost locator = PlayerLocator.fromContext(context);
        if (locator != null) {
            player = locator.getPlayer();
            if (player == null)
                return;
        } else {
            return;
        }

        int flag = -1;

        switch (target) {
            case 0:
                flag = TunnelPlayer.NORMAL_SESSION;
                break;
            case 1:
                flag = TunnelPlayer.GLOBAL_SESSION;
                break;
            case 2:
                flag = TunnelPlayer.RECORD;
                break;
        }

        if (flag >= 0) {
            if (active) {
                player.addSessionFlag(flag);
            } else {
                player.removeSessionFlag(flag);
            }
        }
    }

    /**
     * Maps slots 0, 1 and 2 to ids 1, 2 and 3; any other slot gives -1.
     */
    private static final int toVisualizerId(int slot) {
        int id = -1;

        switch (slot) {
            case 0:
                id = 1;
                break;
            case 1:
                id = 2;
                break;
            case 2:
                id = 3;
                break;
        }

        return id;
    }

    /**
     * Returns -1 when there is no player service, 0 when it has no playback engine, and otherwise
     * the engine's session id.
     */
    private static int getAudioSessionId(Context context) {
        final PlayerServiceProvider service = (PlayerServiceProvider) context.getApplicationContext();

        final BuiltInPlayerService player =
                (service != null) ? service.getPlayerService() : null;

        if (player == null) {
            return -1;
        }

        if (player.playbackEngine == null)
            return 0;

        return player.playbackEngine.getAudioSessionId();
    }

    /**
     * Clearing context first means a later getVisualizer finds an empty slot, calls
     * createVisualizer with a null context and returns null.
     */
    private synchronized void releaseAll() {
        this.context = null;

        if (visualizers != null) {
            for (int i = 0; i < visualizers.length; i++) {
                com.h6ah4i.android.audio.SharedVisualizerManager sv = visualizers[i];
                visualizers[i] = null;
                releaseVisualizer(sv);
            }
        }
    }

    private void setSlotSource(int slot, int source) {
        // Slot must be 0 to 3; other values throw ArrayIndexOutOfBoundsException.
        synchronized (slots) {
            slots.sources[slot] = source;
        }
    }

    private static void releaseVisualizer(com.h6ah4i.android.audio.SharedVisualizerManager sharedVisualizer) {
        if (sharedVisualizer == null)
            return;

        // Exceptions from clearing the listener or disposing are logged, not thrown, so releaseAll
        // carries on with the remaining slots.
        try {
            sharedVisualizer.setListener((VisualizerListener) null);
            sharedVisualizer.dispose();
        } catch (Exception e) {
            Log.w(TAG, "An exception occurred on disposing SharedVisualizerManager instance", e);
        }
    }

    private int getSlotSource(int slot) {
        synchronized (slots) {
            return slots.sources[slot];
        }
    }

    // =========================================================
    // public methods

    public static SharedVisualizerFactoryProvider from(Context context) {
        // Returns null if nothing is registered under the name, and throws ClassCastException if
        // another type is.
        final AppServiceRegistry registry = AppServiceRegistry.get(context);

        return (SharedVisualizerFactoryProvider) registry.getService(
                AppServiceRegistry.SHARED_VISUALIZER_FACTORY_PROVIDER_SERVICE);
    }

    /**
     * sourceType must be 0 to 2. When the cached manager's factory reports a different subtype,
     * that manager is released and replaced. Through VisualizerProvider the subtype is the session
     * id captured in createEffect, so a changed session id rebuilds the type 0 manager.
     * Acquisition with effectOption happens outside the lock.
     */
    public final Visualizer2 getVisualizer(int sourceType, int subType, int effectOption) {
        com.h6ah4i.android.audio.SharedVisualizerManager sv;

        synchronized (this) {
            if (visualizers == null) {
                return null;
            }

            sv = visualizers[sourceType];

            if (sv != null && sv.factory.getSubType() != subType) {
                releaseVisualizer(sv);
                visualizers[sourceType] = null;
                sv = null;
            }

            if (sv == null) {
                sv = createVisualizer(context, sourceType, subType);
                visualizers[sourceType] = sv;
            }
        }

        SharedVisualizer result = null;

        if (sv != null) {
            result = sv.acquire(effectOption);
        }

        return result;
    }

    /**
     * Drops only the type 0 manager, so the next getVisualizer for that type builds a fresh one.
     */
    public final synchronized void releasePrimary() {
        if (visualizers != null) {
            com.h6ah4i.android.audio.SharedVisualizerManager sv = visualizers[0];
            visualizers[0] = null;
            releaseVisualizer(sv);
        }
    }

    @Override
    public final void configure(int slot, int sourceType) {
        setSlotSource(slot, sourceType);
    }

    // =========================================================
    // overrides/implements for super-classes/interfaces

    @Override
    public final synchronized VisualizerFactory createEffect(int audioSourceType, int effectOption) {
        // Type 0 takes the player's current session id, which is -1 or 0 when none is known. Types
        // 1 and 2 use 0, and anything else throws IllegalArgumentException.
        int sessionId = 0;

        switch (audioSourceType) {
            case 0:
                sessionId = getAudioSessionId(context);
                break;
            case 1:
            case 2:
                // nothing to do
                break;
            default:
                throw new IllegalArgumentException("audioSourceType = " + audioSourceType);
        }

        return new VisualizerProvider(this, audioSourceType, sessionId, effectOption);
    }

    @Override
    public final synchronized void destroy() {
        releaseAll();
    }

    // Captured data goes to the views' own listeners, not to this provider.
    @Override
    public final void onWaveformCapture(Visualizer2 caller, byte[] data, int samplingRate) {
    }

    @Override
    public final void onFftCapture(Visualizer2 caller, byte[] data, int samplingRate) {
    }

    /**
     * Acquire and release toggle the source type's session flag on the player through
     * setVisualizerActive.
     */
    @Override
    public final void onVisualizerAcquired(com.h6ah4i.android.audio.SharedVisualizerManager sharedVisualizer) {
        setVisualizerActive(sharedVisualizer, true);
    }

    @Override
    public final void onVisualizerReleased(com.h6ah4i.android.audio.SharedVisualizerManager sharedVisualizer) {
        setVisualizerActive(sharedVisualizer, false);
    }

    @Override
    public final void onVisualizerStateChanged(
            com.h6ah4i.android.audio.SharedVisualizerManager sharedVisualizer,
            SharedVisualizer visualizer, boolean active) {

        int sensitivity = 0;
        Visualizer2 v = sharedVisualizer.visualizer;

        // Only managers wrapping an AudioRecordVisualizer are handled; others ignore state
        // changes.
        if (v instanceof AudioRecordVisualizer) {
            synchronized (slots) {
                // visualizer.identifier must be 0 to 3. The scan walks indices 0 to 3 in plain
                // order and uses SLOT_ORDER only for its length. Example: enabled {false, true,
                // true, false} with sources {5, 8, 2, 0} gives sensitivity 8, and no enabled slot
                // leaves it at 0.
                slots.enabled[visualizer.identifier] = active;

                // the first enabled slot supplies the value
                for (int i = 0; i < SlotState.SLOT_ORDER.length; i++) {
                    if (slots.enabled[i]) {
                        sensitivity = slots.sources[i];
                        break;
                    }
                }
            }

            ((AudioRecordVisualizer) v).setSensitivity(sensitivity);
        }
    }
}
