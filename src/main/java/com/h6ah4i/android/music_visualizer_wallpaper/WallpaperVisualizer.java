/*
 * Runs one wallpaper engine on top of VisualizerEngine. The audio listener and the engine's
 * handler turn changes in the tracker's active state into status text: either the alternative
 * wallpaper picture name or the current renderer name, shown only when an alternative wallpaper is
 * set and the engine is not a preview. Preference changes update the status text, the shared
 * service scale and a dirty flag. setSource clears that dirty flag, and the flag makes
 * isDefaultSource report true. needsRefresh makes the next capture repost the current state.
 * onDestroy detaches the handler, its callback and the preference listener.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.h6ah4i.android.audio.VisualizerFactory;
import com.h6ah4i.android.audio.Visualizer2;
import com.h6ah4i.android.audio.VisualizerListener;
import com.h6ah4i.android.audiovisualizer.EffectFactory;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.audiovisualizer.VisualizerController;
import com.h6ah4i.android.audiovisualizer.core.Hysteresis;
import com.h6ah4i.android.audiovisualizer.wallpaper.VisualizerEngine;
import com.h6ah4i.android.music_visualizer.albumart.AudioSourceTypes;
import com.h6ah4i.android.music_visualizer.albumart.RendererConfigBuilder;
import com.h6ah4i.android.music_visualizer.albumart.WallpaperChecker;
import com.h6ah4i.android.music_visualizer.core.SharedVisualizerFactoryProvider;
import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperOperatingModePreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.utils.WeakCallbackHandler;

final class WallpaperVisualizer extends VisualizerEngine implements SharedPreferences.OnSharedPreferenceChangeListener, Handler.Callback {

    /**
     * MSG_PICTURE_ON and MSG_PICTURE_OFF match the literal 0 and 1 that WallpaperAudioListener
     * sends.
     */
    private static final int MSG_PICTURE_ON = 0;
    private static final int MSG_PICTURE_OFF = 1;
    private static final int MSG_RESET_FLAG = 2;
    /**
     * The delay in milliseconds after a renderer change before a refresh is forced.
     */
    private static final int RESET_DELAY_MS = 3000;

    final MusicVisualizerWallpaperService service;

    private DaydreamPreferenceSet prefsHolder;
    /**
     * Set when preferences change while the engine is inactive, and cleared by setSource.
     */
    private boolean prefsDirty;
    private boolean useWallpaperPicture;
    private final VisualizerListener audioListener = new WallpaperAudioListener(this);
    private WeakCallbackHandler handlerCallback = new WeakCallbackHandler(this);
    Handler handler = new Handler(handlerCallback);

    Hysteresis energyTracker;

    /**
     * volatile because it is written by the handler and by preference callbacks and read by the
     * capture listener, which may run on different threads.
     */
    volatile boolean needsRefresh;

    public WallpaperVisualizer(MusicVisualizerWallpaperService service, Context context, int channelMode) {
        super(service, context, channelMode);
        this.service = service;
        // Routes the controller's captures to WallpaperAudioListener. getPrefs creates the
        // preference set here on first use.
        this.visualizer.listener = audioListener;
        this.getPrefs().registerListener(this);
    }

    private void updateWallpaper(boolean status) {
        VisualizerController v = this.visualizer;
        // When the active state is true, the status text shows the WallpaperPicture name;
        // otherwise it shows the current renderer name.
        if (v != null && this.useWallpaperPicture && !this.isPreview()) {
            v.setStatusText(status ? VisualizerType.WallpaperPicture.name() : getSourceName(), false);
        }
    }

    private void sendPictureMessage(boolean show) {
        Handler h = this.handler;
        if (h != null) {
            h.sendEmptyMessage(show ? MSG_PICTURE_ON : MSG_PICTURE_OFF);
        }
    }

    private void refreshWallpaperFlag() {
        this.useWallpaperPicture = WallpaperChecker.hasAlternativeWallpaper(getPrefs().wallpaperPreferences);
    }

    private DaydreamPreferenceSet getPrefs() {
        if (this.prefsHolder == null) {
            this.prefsHolder = new DaydreamPreferenceSet(getContext());
        }

        return this.prefsHolder;
    }

    private boolean isUsingWallpaperPicture() {
        return this.useWallpaperPicture;
    }

    /**
     * Derives attack and release limits from the measurement rate. A rate of 60000 gives rate_msec
     * 60, attack max(30,10) = 30 and, with scale 2, release max(60,10) = 60. Both limits are at
     * least 10. A failing or non-positive rate returns null, which stops processing until a valid
     * rate comes back.
     */
    final Hysteresis updateBuffers(Hysteresis energyTrackerArg, Visualizer2 visualizer) {
        Hysteresis energyTracker = energyTrackerArg;

        int rate = 0;
        try {
            rate = visualizer.getMeasurementRate();
        } catch (Exception e) {
        }
        if (rate > 0) {
            int rate_msec = rate / 1000;
            int attack = Math.max(rate_msec / 2, 10);
            int release = Math.max((rate_msec * this.service.scale) / 2, 10);
            if (energyTracker == null) {
                energyTracker = new Hysteresis(attack, release);
            }
            // Counters are clamped so that they never exceed a limit that was just lowered.
            if (energyTracker.attackLimit != attack) {
                energyTracker.attackLimit = attack;
                energyTracker.attackCounter = Math.min(energyTracker.attackCounter, attack);
            }
            if (energyTracker.releaseLimit != release) {
                energyTracker.releaseLimit = release;
                energyTracker.releaseCounter = Math.min(energyTracker.releaseCounter, release);
            }
        } else {
            energyTracker = null;
        }

        return energyTracker;
    }

    private void onAudioData(Visualizer2 visualizer, byte[] bytes) {
        this.energyTracker = updateBuffers(this.energyTracker, visualizer);

        Hysteresis energyTracker = this.energyTracker;

        if (energyTracker != null) {

            boolean old = energyTracker.active;

            energyTracker.processSamples(bytes);

            boolean now = energyTracker.active;
            boolean forceRefresh = this.needsRefresh;

            if (forceRefresh) {
                this.needsRefresh = false;
            }

            if (forceRefresh || (now != old)) {
                Handler h = this.handler;
                if (h != null) {
                    h.sendEmptyMessage(now ? MSG_PICTURE_ON : MSG_PICTURE_OFF);
                }
            }
        }
    }

    @Override
    public final void setSource(String source) {
        // The wallpaper flag is re-read before the forced refresh, so the next capture posts
        // status with the current setting.
        refreshWallpaperFlag();

        this.needsRefresh = true;

        this.prefsDirty = false;
        super.setSource(source);
    }

    @Override
    public final RendererConfig createSettings() {
        return RendererConfigBuilder.createRendererConfig(getPrefs());
    }

    @Override
    public final VisualizerFactory createAudioEffect(int channelMode) {
        WallpaperOperatingModePreferences operatingModePrefs = getPrefs().operatingModePreferences;

        // The operating mode selects the audio source type, and the bass boost strength falls back
        // to its default when unset.
        int audioSourceType = AudioSourceTypes.toVisualizerAudioSourceType(operatingModePrefs.getOperatingMode());

        EffectFactory effectFactory = SharedVisualizerFactoryProvider.from(getContext());
        effectFactory.configure(channelMode, operatingModePrefs.preferences.getInt(
                operatingModePrefs.bassBoostStrengthKey, operatingModePrefs.defaultBassBoostStrength));
        return effectFactory.createEffect(audioSourceType, channelMode);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        refreshWallpaperFlag();

        // scale is reloaded before super.onResume, so captures after resuming size their release
        // limit with the current delay.
        this.service.scale = getPrefs().wallpaperPreferences.getIdleDetectionDelay();
        this.needsRefresh = true;

        super.onResume();

    }

    @Override
    public final String getSourceName() {
        return getPrefs().rendererPreferences.getRendererType().name();
    }

    @Override
    public final boolean isDefaultSource() {
        // Pending preference changes make the source count as default until setSource runs.
        return super.isDefaultSource() || this.prefsDirty;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean ret = true;

        // The picture messages report handled. MSG_RESET_FLAG only forces a refresh on the next
        // capture and then falls through, so it reports unhandled.
        switch (msg.what) {
            case MSG_PICTURE_ON:
                updateWallpaper(true);
                break;
            case MSG_PICTURE_OFF:
                updateWallpaper(false);
                break;
            case MSG_RESET_FLAG:
                this.needsRefresh = true;
                // falls through
            default:
                ret = false;
                break;
        }

        return ret;
    }

    @Override
    public final void onDestroy() {
        if (handler != null) {
            // Pending messages are removed, and the null handler stops both this class and the
            // audio listener from posting.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (handlerCallback != null) {
            // Drops the callback handler's references to this engine.
            handlerCallback.callback = null;
            handlerCallback.callbackRef.clear();
            handlerCallback = null;
        }

        try {
            getPrefs().unregisterListener(this);
        } catch (Exception e) {
            Log.w(MusicVisualizerWallpaperService.logTag, "onDestroy()", e);
        }

        // Clearing these means a later getPrefs call would create a new preference set, and a
        // later capture would build a new tracker.
        this.prefsHolder = null;
        this.energyTracker = null;

        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        VisualizerController v = this.visualizer;
        if (v != null) {
            // While the engine is inactive, changes are only recorded. setSource applies them
            // later.
            if (!this.active) {
                this.prefsDirty = true;
            } else {
                final DaydreamPreferenceSet prefs = getPrefs();
                final RendererPreferences rendererPreferences = prefs.rendererPreferences;
                final WallpaperPreferences wp = prefs.wallpaperPreferences;

                if (rendererPreferences.rendererTypeKey.equals(key)) {
                    v.setStatusText(getSourceName(), true);
                    if (handler != null) {
                        // Removing any pending reset first means rapid switches restart the 3000
                        // ms delay instead of stacking resets.
                        handler.removeMessages(MSG_RESET_FLAG);
                        handler.sendEmptyMessageDelayed(MSG_RESET_FLAG, RESET_DELAY_MS);
                    }
                } else if (wp.idleDetectionDelayKey.equals(key)) {
                    // Changes the release limit that the next updateBuffers call computes.
                    this.service.scale = wp.getIdleDetectionDelay();
                }
            }
        }
    }

}
