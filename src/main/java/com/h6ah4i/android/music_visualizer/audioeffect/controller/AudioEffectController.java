/*
 * Wraps one Android audio effect, or an EffectWrapper, for an audio session: it creates the effect
 * lazily and keeps a settings object that outlives the effect. Subclasses supply four hooks:
 * createEffect, createSettings, copySettings and applyToEffect. The base class handles creation
 * failures, enabling, disposal and retries. setSettings copies caller values into the held
 * settings and pushes them at once only if an effect already exists; otherwise they reach the
 * effect when setEnabled(true) creates it through getEffectInstance. When an effect call throws
 * IllegalStateException, the effect is released and set to null, and enabling or applying tries
 * once more with a fresh instance.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controller;

import android.media.audiofx.AudioEffect;
import android.util.Log;

import com.h6ah4i.android.audiofx.EffectWrapper;
import com.h6ah4i.android.callback.Action;

public abstract class AudioEffectController implements Action {
    protected static final String TAG = "AudioEffectController";

    final int priority;
    final int audioSession;
    /**
     * Held as Object so it can be either an AudioEffect or an EffectWrapper; null whenever no live
     * effect exists, after disposal or after a failed creation.
     */
    private Object effect;
    private boolean enabled;
    /**
     * Owned copy of the subclass's settings, created on the first non-null setSettings call and
     * kept across disposals so a recreated effect gets the same values.
     */
    private Object settings;

    private static int getEffectId(Object effectObject) {
        if (effectObject instanceof AudioEffect) {
            return ((AudioEffect) effectObject).getId();
        } else if (effectObject instanceof EffectWrapper) {
            return ((EffectWrapper) effectObject).getId();
        } else {
            return 0;
        }
    }

    private static void setEffectEnabled(Object effectObject, boolean enabled) {
        if (effectObject instanceof AudioEffect) {
            ((AudioEffect) effectObject).setEnabled(enabled);
        } else if (effectObject instanceof EffectWrapper) {
            ((EffectWrapper) effectObject).setEnabled(enabled);
        }
    }

    private static void releaseEffect(Object effectObject) {
        if (effectObject instanceof AudioEffect) {
            ((AudioEffect) effectObject).release();
        } else if (effectObject instanceof EffectWrapper) {
            ((EffectWrapper) effectObject).release();
        }
    }

    protected AudioEffectController(int priority, int audioSession) {
        this.priority = priority;
        this.audioSession = audioSession;
    }

    protected Object createEffect() {
        return null;
    }

    protected Object createSettings() {
        return null;
    }

    protected void copySettings(Object dest, Object src) {
    }

    protected void applyToEffect(Object effectObject, Object settingsObject) {
    }

    /**
     * Creates only when asked and none exists. A creation failure is logged and leaves the field
     * null, which callers see as the result. A new effect receives the held settings if any exist,
     * and the effect is kept even if that apply throws.
     */
    private Object getEffectInstance(boolean preferInitialize) {
        if (preferInitialize && this.effect == null) {
            try {
                this.effect = createEffect();
            } catch (UnsupportedOperationException e) {
                Log.w(TAG, "getEffectInstance() - Can't create AudioEffect instance", e);
            } catch (RuntimeException e) {
                Log.w(TAG, "getEffectInstance() - Can't create AudioEffect instance", e);
            }

            if (this.effect != null) {
                Object settings = (this.settings != null) ? this.settings : createSettings();

                if (settings != null && this.settings != null) {
                    try {
                        applyToEffect(this.effect, this.settings);
                    } catch (RuntimeException e) {
                        Log.w(TAG, "An error occured on AudioEffect.applySettings()", e);
                    }
                }
            }
        }

        return this.effect;
    }

    private int getPriority() {
        return this.priority;
    }

    private int getAudioSession() {
        return this.audioSession;
    }

    private void disposeSafely() {
        disposeEffect();
    }

    private void disposeQuietly() {
        disposeEffect();
    }

    private Object getSettings() {
        return this.settings;
    }

    private boolean isEnabled() {
        return this.enabled;
    }

    private void initSettings() {
        Object settings = (this.settings != null) ? this.settings : createSettings();

        if (settings != null)
            applySettings();
    }

    /**
     * Tries at most twice. IllegalStateException or UnsupportedOperationException from
     * setEnabled(true) disposes the effect so the next pass creates a new one; any other runtime
     * error gives up at once. Returns false if creation yields null both times.
     */
    private boolean enableEffect() {
        final int ATTR_RETRY_COUNT = 2;

        // a failed effect is disposed and recreated on the next attempt
        for (int i = 0; i < ATTR_RETRY_COUNT; i++) {
            Object eff = getEffectInstance(true);

            if (eff != null) {
                try {
                    setEffectEnabled(eff, true);

                    return true;
                } catch (IllegalStateException | UnsupportedOperationException e) {
                    disposeEffect();
                } catch (RuntimeException e) {
                    Log.w(TAG, "An error occurred on AudioEffect.setEnabled(true)", e);
                    return false;
                }
            }
        }

        return false;
    }

    /**
     * Does nothing until both an effect and settings exist. The first pass uses the current effect
     * without creating one; after an IllegalStateException the second pass recreates it, which
     * applies the settings inside getEffectInstance before they are applied again here.
     */
    private void applySettings() {
        if (this.effect == null || this.settings == null)
            return;

        // the second attempt recreates the effect after the first one failed
        for (int i = 0; i < 2; i++) {
            Object eff = getEffectInstance(i > 0);

            if (eff != null) {
                try {
                    applyToEffect(eff, settings);
                    return;
                } catch (IllegalStateException e) {
                    disposeEffect();
                } catch (RuntimeException e) {
                    Log.w(TAG, "An error occured on AudioEffect.applySettings()", e);
                    return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public final void destroy() {
        disposeEffect();
    }

    /**
     * A null argument is ignored. The caller's object is copied, not kept, so later changes to it
     * do nothing until setSettings is called again.
     */
    public final void setSettings(Object settings) {
        if (settings == null)
            return;

        if (this.settings == null) {
            this.settings = createSettings();
        }

        if (this.settings != null) {
            copySettings(this.settings, settings);
        }

        applySettings();
    }

    /**
     * Unchanged state is a no-op. The flag is set only when enableEffect succeeds, so a failed
     * enable can be retried by a later call. Disabling clears the flag even if the effect call
     * failed.
     */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {

            if (enabled) {
                if (enableEffect()) {
                    this.enabled = true;
                }
            } else {
                try {
                    if (this.effect != null) {
                        setEffectEnabled(this.effect, false);
                    }
                } catch (IllegalStateException e) {
                    disposeEffect();
                } catch (RuntimeException e) {
                    Log.w(TAG, "onDispose() - AudioEffect.setEnabled(false)", e);
                }

                this.enabled = false;
            }
        }
    }

    /**
     * Never creates an effect. An IllegalStateException disposes the effect and yields 0.
     */
    public final int getActiveEffectId() {
        try {
            if (this.effect != null) {
                return getEffectId(this.effect);
            } else {
                return 0;
            }
        } catch (IllegalStateException e) {
            disposeEffect();
            return 0;
        }
    }

    /**
     * Disabling and releasing each have their own try, so a failure while disabling does not skip
     * the release. The flag is cleared even when no effect exists.
     */
    public final void disposeEffect() {
        if (this.effect != null) {
            try {
                setEffectEnabled(this.effect, false);
            } catch (RuntimeException e) {
                Log.w(TAG, "onDispose() - AudioEffect.setEnabled(false)", e);
            }

            try {
                releaseEffect(this.effect);
            } catch (RuntimeException e) {
                Log.w(TAG, "onDispose() - AudioEffect.release()", e);
            }

            this.effect = null;
        }

        this.enabled = false;
    }
}
