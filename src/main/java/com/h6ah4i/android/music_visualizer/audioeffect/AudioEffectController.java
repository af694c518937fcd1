/*
 * Drives the audio effects of one audio session from settings kept in an EffectSettingsStore. The
 * store reports preference changes to a ControllerListener, which calls the package-private apply
 * methods here, and applyAll2 pushes every stored setting at once. Each effect controller is
 * created on first use. Disabling an effect posts a delayed message to EffectMessageHandler, and
 * when that message arrives handleMessage releases the effect's underlying instance. The reverb
 * also works as an auxiliary effect: its active id is written to the store, and the id, the reverb
 * enabled flag and the send level are broadcast locally as an intent. dispose tears all of this
 * down, and later callbacks return early.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.h6ah4i.android.audiofx.settings.ValueSettings;
import com.h6ah4i.android.music_visualizer.audioeffect.controller.BassBoostController;
import com.h6ah4i.android.music_visualizer.audioeffect.controller.EffectHolderController;
import com.h6ah4i.android.music_visualizer.audioeffect.controller.EqualizerController;
import com.h6ah4i.android.music_visualizer.audioeffect.controller.PresetReverbController;
import com.h6ah4i.android.music_visualizer.audioeffect.controller.VirtualizerController;

public class AudioEffectController {
    /**
     * Also used by ControllerListener for its log lines.
     */
    static final String TAG = AudioEffectController.class.getSimpleName();

    private final int priority;
    private final String appPackageName;
    private final int audioSession;

    /**
     * Used for the store and for LocalBroadcastManager. dispose sets it to null, so
     * applyAuxiliaryEffect may only run on a controller that has not been disposed.
     */
    private Context context;

    private EffectSettingsStore settingsStore;
    private EffectMessageHandler handler;

    /**
     * The applier installed on the store, which the store calls when a watched preference key
     * changes.
     */
    private EffectApplier listener;

    /**
     * Each stays null until its getter creates it. dispose destroys and clears them, while
     * handleMessage only releases the underlying effect and keeps the controller object.
     */
    private EqualizerController equalizerEffect;
    private BassBoostController bassBoostEffect;
    private VirtualizerController virtualizerEffect;
    private EffectHolderController loudnessEnhancerEffect;
    private PresetReverbController presetReverbEffect;

    /**
     * Points at this instance until dispose or releaseAll clears it. ControllerListener reaches
     * the controller through this field and treats null as disposed.
     */
    AudioEffectController self;
    /**
     * Set at the start of dispose and never reset. applyAll2, handleMessage and every change
     * handler check it before touching effects.
     */
    boolean disposed = false;

    /**
     * Rejects a null context, a null or empty package name and a negative session. Session 0 is
     * accepted.
     */
    public AudioEffectController(Context context, int priority, String appPackageName, int audioSession) {
        if (context == null)
            throw new IllegalArgumentException("The argument 'context' can't be a null");

        if (TextUtils.isEmpty(appPackageName))
            throw new IllegalArgumentException("The argument 'appPackageName' can't be a null or empty");

        if (audioSession < 0)
            throw new IllegalArgumentException("The argument 'audioSession' specified invalid value (" + audioSession + ")");

        self = this;
        this.context = context;
        this.priority = priority;
        this.appPackageName = appPackageName;
        this.audioSession = audioSession;

        handler = new EffectMessageHandler(this);

        // The store, and so the preference file behind it, is keyed by appPackageName.
        settingsStore = new EffectSettingsStore(this.context, this.appPackageName);
        // The auxiliary id is reset to 0 before this controller's listener is installed. At this
        // point the store still holds the placeholder applier that its own constructor set.
        settingsStore.putAuxiliaryEffectId(0);

        listener = new ControllerListener(this);

        settingsStore.setListener(listener);
    }

    /**
     * disposed is set first, so listener and handler callbacks that still arrive return early. The
     * store is then destroyed so it stops reporting changes, pending release messages are dropped,
     * and each effect controller is destroyed. A second call finds every field null and only sets
     * disposed again.
     */
    public void dispose() {
        disposed = true;

        if (settingsStore != null) {
            settingsStore.destroy();
            settingsStore = null;
        }

        if (handler != null) {
            handler.removeMessages(EffectMessageHandler.MSG_EQUALIZER);
            handler.removeMessages(EffectMessageHandler.MSG_BASS_BOOST);
            handler.removeMessages(EffectMessageHandler.MSG_VIRTUALIZER);
            handler.removeMessages(EffectMessageHandler.MSG_PRESET_REVERB);
            handler = null;
        }

        listener = null;

        if (equalizerEffect != null) {
            equalizerEffect.destroy();
            equalizerEffect = null;
        }

        if (bassBoostEffect != null) {
            bassBoostEffect.destroy();
            bassBoostEffect = null;
        }

        if (virtualizerEffect != null) {
            virtualizerEffect.destroy();
            virtualizerEffect = null;
        }

        if (loudnessEnhancerEffect != null) {
            loudnessEnhancerEffect.destroy();
            loudnessEnhancerEffect = null;
        }

        if (presetReverbEffect != null) {
            presetReverbEffect.destroy();
            presetReverbEffect = null;
        }

        context = null;
        self = null;
    }

    /**
     * Writes the active reverb id, or 0 with no reverb, into the store. After dispose the store is
     * gone and nothing is written. A change
     * to the stored id reaches ControllerListener.setAuxiliaryEffectId, which re-sends the
     * auxiliary broadcast.
     */
    public void pushPresetReverbAuxId() {
        final EffectSettingsStore store = settingsStore;

        int effectId;

        if (disposed) {
            Log.w(TAG, "getAuxiliaryPrestReverbId() - Already disposed");
            effectId = 0;
        } else {
            final PresetReverbController effect = getPresetReverbEffect();
            effectId = effect != null ? effect.getActiveEffectId() : 0;
        }

        if (store != null)
            store.putAuxiliaryEffectId(effectId);
    }

    /**
     * Re-applies every stored setting, putting in each effect's settings before its enabled flag.
     * Each getter creates its controller if needed, so all five controllers exist afterwards.
     * Effects stored as disabled get a release message 5000 ms later. Missing flags read as false.
     */
    public void applyAll2() {
        final AudioEffectController controller = this;

        if (controller.disposed) {
            Log.w(TAG, "applyAll() - Already disposed");
            return;
        }

        final EffectSettingsStore store = controller.getSettingsStore();

        controller.applyEqualizerSettings(store.getEqualizerSettings());
        controller.applyEqualizerEnabled(store.getBoolean(EffectSettingsStore.KEY_EQUALIZER_ENABLED, false));

        controller.applyBassBoostSettings(store.getBassBoostSettings());
        controller.applyBassBoostEnabled(store.getBoolean(EffectSettingsStore.KEY_BASS_BOOST_ENABLED, false));

        controller.applyVirtualizerSettings(store.getVirtualizerSettings());
        controller.applyVirtualizerEnabled(store.getBoolean(EffectSettingsStore.KEY_VIRTUALIZER_ENABLED, false));

        controller.applyLoudnessEnhancerSettings(store.getLoudnessEnhancerSettings());
        controller.applyLoudnessEnhancerEnabled(store.getBoolean(EffectSettingsStore.KEY_LOUDNESS_ENHANCER_ENABLED, false));

        controller.applyPresetReverbSettings(store.getPresetReverbSettings());
        controller.applyPresetReverbEnabled(store.getBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, false));

        final boolean enabled = store.getBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, false);
        // Read only after the reverb steps, which write the reverb's current id into the store, so
        // the broadcast uses that id. A missing id or level reads as 0.
        final int effectId = store.getAuxiliaryEffectId();
        final float sendLevel = store.getAuxiliarySendLevel();

        controller.applyAuxiliaryEffect(effectId, enabled, sendLevel);
    }

    /**
     * Settings are applied without touching the release schedule; only the enabled methods post or
     * cancel release messages.
     */
    final void applyEqualizerSettings(Equalizer.Settings settings) {
        final EqualizerController controller = getEqualizerEffect();
        controller.setSettings(settings);
    }

    /**
     * Example: false at time t posts MSG_EQUALIZER for t+5000 ms, and handleMessage then releases
     * the equalizer. A true call before then removes that message, and the effect is not released.
     */
    final void applyEqualizerEnabled(boolean enabled) {
        final EqualizerController controller = getEqualizerEffect();
        controller.setEnabled(enabled);

        scheduleMessage(EffectMessageHandler.MSG_EQUALIZER, enabled);
    }

    final void applyBassBoostSettings(BassBoost.Settings settings) {
        final BassBoostController controller = getBassBoostEffect();
        controller.setSettings(settings);
    }

    final void applyBassBoostEnabled(boolean enabled) {
        final BassBoostController controller = getBassBoostEffect();
        controller.setEnabled(enabled);

        scheduleMessage(EffectMessageHandler.MSG_BASS_BOOST, enabled);
    }

    final void applyVirtualizerSettings(Virtualizer.Settings settings) {
        final VirtualizerController controller = getVirtualizerEffect();
        controller.setSettings(settings);
    }

    final void applyVirtualizerEnabled(boolean enabled) {
        final VirtualizerController controller = getVirtualizerEffect();
        controller.setEnabled(enabled);

        scheduleMessage(EffectMessageHandler.MSG_VIRTUALIZER, enabled);
    }

    final void applyLoudnessEnhancerSettings(ValueSettings settings) {
        final EffectHolderController controller = getLoudnessEnhancerEffect();
        controller.setSettings(settings);
    }

    /**
     * Same pattern as the equalizer, using MSG_LOUDNESS_ENHANCER.
     */
    final void applyLoudnessEnhancerEnabled(boolean enabled) {
        final EffectHolderController controller = getLoudnessEnhancerEffect();
        controller.setEnabled(enabled);

        scheduleMessage(EffectMessageHandler.MSG_LOUDNESS_ENHANCER, enabled);
    }

    /**
     * After the settings go in, the reverb's active effect id is written to the store, so a
     * changed id reaches the auxiliary broadcast through the store's listener.
     */
    final void applyPresetReverbSettings(PresetReverb.Settings settings) {
        final PresetReverbController controller = getPresetReverbEffect();

        if (controller != null) {
            controller.setSettings(settings);
            pushPresetReverbAuxId();
        }
    }

    /**
     * The id is pushed after the enabled state changes and before scheduling, so the store holds
     * the reverb's current id. When the reverb's release message fires, handleMessage pushes the
     * id again.
     */
    final void applyPresetReverbEnabled(boolean enabled) {
        final PresetReverbController controller = getPresetReverbEffect();

        if (controller != null) {
            controller.setEnabled(enabled);
            pushPresetReverbAuxId();
            scheduleMessage(EffectMessageHandler.MSG_PRESET_REVERB, enabled);
        }
    }

    /**
     * Broadcasts through LocalBroadcastManager, so only receivers registered in this process see
     * the intent. Nothing here checks disposed; every caller checks it first, because context is
     * null after dispose.
     */
    final void applyAuxiliaryEffect(int effectId, boolean enabled, float sendLevel) {
        final Context context = this.context;

        // a disabled reverb detaches the auxiliary effect (id 0, no send level)
        final Intent intent = AudioEffectSessionManager.createAuxiliaryEffectIntent(
                enabled ? effectId : 0,
                enabled ? sendLevel : 0.0f);

        final LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        lbm.sendBroadcast(intent);
    }

    /**
     * Runs when a delayed release message fires. Each case calls disposeEffect only on a
     * controller that exists and keeps the controller object itself. A message for an effect that
     * was never created does nothing, and so does any message after dispose.
     */
    final void handleMessage(Message msg) {
        if (disposed)
            return;

        switch (msg.what) {
            case EffectMessageHandler.MSG_EQUALIZER:
                if (equalizerEffect != null) {
                    equalizerEffect.disposeEffect();
                }
                break;
            case EffectMessageHandler.MSG_BASS_BOOST:
                if (bassBoostEffect != null) {
                    bassBoostEffect.disposeEffect();
                }
                break;
            case EffectMessageHandler.MSG_VIRTUALIZER:
                if (virtualizerEffect != null) {
                    virtualizerEffect.disposeEffect();
                }
                break;
            case EffectMessageHandler.MSG_LOUDNESS_ENHANCER:
                if (loudnessEnhancerEffect != null) {
                    loudnessEnhancerEffect.disposeEffect();
                }
                break;
            // The id is pushed after the release, so the store and the auxiliary broadcast follow
            // the released reverb's id.
            case EffectMessageHandler.MSG_PRESET_REVERB:
                if (presetReverbEffect != null) {
                    presetReverbEffect.disposeEffect();
                    pushPresetReverbAuxId();
                }
                break;
        }
    }

    // enabling cancels a pending release, disabling releases the effect after a delay
    private void scheduleMessage(int messageCode, boolean enabled) {
        // handler is null after dispose, and then nothing is scheduled or cancelled.
        final EffectMessageHandler handler = this.handler;

        if (handler != null) {
            boolean remove = enabled;
            if (remove) {
                handler.removeMessages(messageCode);
            } else {
                handler.sendEmptyMessageDelayed(messageCode, DEFAULT_DELAY_MS);
            }
        }
    }

    /**
     * Delay between disabling an effect and releasing it: 5000 ms, or five seconds.
     */
    private final static int DEFAULT_DELAY_MS = 5000;

    /**
     * Does the same as ControllerListener.setAuxiliaryEffectSendLevel: the new level is combined
     * with the stored id and the stored reverb flag.
     */
    private void onAuxiliaryEffectSendLevelChanged(EffectSettingsStore store, float sendLevel) {
        if (disposed) {
            Log.w(TAG, "onAuxiliaryEffectSendLevelChanged() - Already disposed");
            return;
        }

        applyAuxiliaryEffect(store.getAuxiliaryEffectId(),
                store.getBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, false), sendLevel);
    }

    private void onAuxiliaryEffectIdChanged(EffectSettingsStore store, int effectId) {
        if (disposed) {
            Log.w(TAG, "onAuxiliaryEffectIdChanged() - Already disposed");
            return;
        }

        applyAuxiliaryEffect(effectId,
                store.getBoolean(EffectSettingsStore.KEY_PRESET_REVERB_ENABLED, false), store.getAuxiliarySendLevel());
    }

    /**
     * The enabled state is applied first, which writes the current reverb id to the store. The
     * broadcast then uses the id read back from the store.
     */
    private void onPresetReverbEnabledChanged(EffectSettingsStore store, boolean enabled) {
        if (disposed) {
            Log.w(TAG, "onPresetReverbEnabledChanged() - Already disposed");
            return;
        }

        applyPresetReverbEnabled(enabled);
        applyAuxiliaryEffect(store.getAuxiliaryEffectId(), enabled, store.getAuxiliarySendLevel());
    }

    /**
     * Each of the remaining handlers checks disposed, logs and returns if it is set, and otherwise
     * forwards to the matching apply method.
     */
    private void onBassBoostSettingsChanged(BassBoost.Settings settings) {
        if (disposed) {
            Log.w(TAG, "onBassBoostSettingsChanged() - Already disposed");
            return;
        }

        applyBassBoostSettings(settings);
    }

    private void onEqualizerSettingsChanged(Equalizer.Settings settings) {
        if (disposed) {
            Log.w(TAG, "onEqualizerSettingsChanged() - Already disposed");
            return;
        }

        applyEqualizerSettings(settings);
    }

    private void onPresetReverbSettingsChanged(PresetReverb.Settings settings) {
        if (disposed) {
            Log.w(TAG, "onPresetReverbSettingsChanged() - Already disposed");
            return;
        }

        applyPresetReverbSettings(settings);
    }

    private void onVirtualizerSettingsChanged(Virtualizer.Settings settings) {
        if (disposed) {
            Log.w(TAG, "onVirtualizerSettingsChanged() - Already disposed");
            return;
        }

        applyVirtualizerSettings(settings);
    }

    private void onLoudnessEnhancerSettingsChanged(ValueSettings settings) {
        if (disposed) {
            Log.w(TAG, "onLoudnessEnhancerSettingsChanged() - Already disposed");
            return;
        }

        applyLoudnessEnhancerSettings(settings);
    }

    private void onEqualizerEnabledChanged(boolean enabled) {
        if (disposed) {
            Log.w(TAG, "onEqualizerEnabledChanged() - Already disposed");
            return;
        }

        applyEqualizerEnabled(enabled);
    }

    private void onBassBoostEnabledChanged(boolean enabled) {
        if (disposed) {
            Log.w(TAG, "onBassBoostEnabledChanged() - Already disposed");
            return;
        }

        applyBassBoostEnabled(enabled);
    }

    private void onVirtualizerEnabledChanged(boolean enabled) {
        if (disposed) {
            Log.w(TAG, "onVirtualizerEnabledChanged() - Already disposed");
            return;
        }

        applyVirtualizerEnabled(enabled);
    }

    private void onLoudnessEnhancerEnabledChanged(boolean enabled) {
        if (disposed) {
            Log.w(TAG, "onLoudnessEnhancerEnabledChanged() - Already disposed");
            return;
        }

        applyLoudnessEnhancerEnabled(enabled);
    }

    /**
     * Frees the same resources as dispose through the release helpers, but leaves disposed false.
     * ControllerListener callbacks then stop because self is null, while checks on disposed alone
     * still pass.
     */
    private void releaseAll() {
        if (settingsStore != null) {
            settingsStore.destroy();
            settingsStore = null;
        }

        if (handler != null) {
            handler.removeMessages(EffectMessageHandler.MSG_EQUALIZER);
            handler.removeMessages(EffectMessageHandler.MSG_BASS_BOOST);
            handler.removeMessages(EffectMessageHandler.MSG_VIRTUALIZER);
            handler.removeMessages(EffectMessageHandler.MSG_PRESET_REVERB);
            handler = null;
        }

        listener = null;

        releaseEqualizerEffect();
        releaseBassBoostEffect();
        releaseVirtualizerEffect();
        releaseLoudnessEnhancerEffect();
        releasePresetReverbEffect();

        context = null;
        self = null;
    }

    /**
     * Each release helper destroys its controller if present and clears the field, so the next
     * getter call builds a new one.
     */
    private void releaseEqualizerEffect() {
        if (equalizerEffect != null) {
            equalizerEffect.destroy();
            equalizerEffect = null;
        }
    }

    private void releaseBassBoostEffect() {
        if (bassBoostEffect != null) {
            bassBoostEffect.destroy();
            bassBoostEffect = null;
        }
    }

    private void releaseVirtualizerEffect() {
        if (virtualizerEffect != null) {
            virtualizerEffect.destroy();
            virtualizerEffect = null;
        }
    }

    private void releaseLoudnessEnhancerEffect() {
        if (loudnessEnhancerEffect != null) {
            loudnessEnhancerEffect.destroy();
            loudnessEnhancerEffect = null;
        }
    }

    private void releasePresetReverbEffect() {
        if (presetReverbEffect != null) {
            presetReverbEffect.destroy();
            presetReverbEffect = null;
        }
    }

    private EffectSettingsStore getSettingsStore() {
        return settingsStore;
    }

    /**
     * Created lazily with this controller's priority and audio session. The same instance is
     * returned until it is destroyed.
     */
    private EqualizerController getEqualizerEffect() {
        if (equalizerEffect == null) {
            equalizerEffect = new EqualizerController(priority, audioSession);
        }

        return equalizerEffect;
    }

    private BassBoostController getBassBoostEffect() {
        if (bassBoostEffect == null) {
            bassBoostEffect = new BassBoostController(priority, audioSession);
        }

        return bassBoostEffect;
    }

    private VirtualizerController getVirtualizerEffect() {
        if (virtualizerEffect == null) {
            virtualizerEffect = new VirtualizerController(priority, audioSession);
        }

        return virtualizerEffect;
    }

    private EffectHolderController getLoudnessEnhancerEffect() {
        if (loudnessEnhancerEffect == null) {
            loudnessEnhancerEffect = new EffectHolderController(priority, audioSession);
        }

        return loudnessEnhancerEffect;
    }

    /**
     * Unlike the other effects, the reverb controller is built from the priority alone, without
     * the audio session.
     */
    private PresetReverbController getPresetReverbEffect() {
        if (presetReverbEffect == null) {
            presetReverbEffect = new PresetReverbController(priority);
        }

        return presetReverbEffect;
    }

    /**
     * Returns 0 after dispose. Otherwise it returns the reverb's active effect id, creating the
     * reverb controller if needed; this is the same id that pushPresetReverbAuxId writes.
     */
    private int getPresetReverbAuxId() {
        if (disposed) {
            Log.w(TAG, "getAuxiliaryPrestReverbId() - Already disposed");
            return 0;
        }

        final PresetReverbController effect = getPresetReverbEffect();
        return effect != null
                ? effect.getActiveEffectId()
                : 0;
    }

    private String getAppPackageName() {
        return appPackageName;
    }

    private int getAudioSession() {
        return audioSession;
    }

    private int getPriority() {
        return priority;
    }

}
