/*
 * Persists audio effect settings in a private SharedPreferences file named after the package and
 * turns preference changes into EffectApplier calls. Effect settings are stored as the string from
 * each Settings object's toString and parsed back with its string constructor. Flags, the
 * auxiliary id and the send level are stored as plain values. A change listener is registered on
 * the file at construction. dispatchPreferenceChanged routes a changed key, first by prefix and
 * then by exact key, to the current applier, which is a placeholder until setListener installs a
 * real one.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.text.TextUtils;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.audiofx.settings.ValueSettings;
import com.h6ah4i.android.music_visualizer.audioeffect.effects.EqualizerDefaults;

public final class EffectSettingsStore implements Action {
    /**
     * Dispatch picks the family by key prefix (equalizer_, bassboost_, virtualizer_,
     * loudness_enhancer_, preset_reverb_, auxiliary_effect_), so a new key must start with its
     * family's prefix to be reported.
     */
    static final String KEY_EQUALIZER_SETTINGS = "equalizer_settings";
    static final String KEY_EQUALIZER_ENABLED = "equalizer_enabled";
    static final String KEY_EQUALIZER_CURRENT_PRESET = "equalizer_current_preset";

    static final String KEY_BASS_BOOST_SETTINGS = "bassboost_settings";
    static final String KEY_BASS_BOOST_ENABLED = "bassboost_enabled";

    static final String KEY_VIRTUALIZER_SETTINGS = "virtualizer_settings";
    static final String KEY_VIRTUALIZER_ENABLED = "virtualizer_enabled";

    static final String KEY_LOUDNESS_ENHANCER_SETTINGS = "loudness_enhancer_settings";
    static final String KEY_LOUDNESS_ENHANCER_ENABLED = "loudness_enhancer_enabled";

    static final String KEY_PRESET_REVERB_SETTINGS = "preset_reverb_settings";
    static final String KEY_PRESET_REVERB_ENABLED = "preset_reverb_enabled";

    static final String KEY_AUXILIARY_EFFECT_ID = "auxiliary_effect_id";
    static final String KEY_AUXILIARY_EFFECT_SEND_LEVEL = "auxiliary_effect_sendlevel";

    /**
     * Read with a default of true, so it stays true until markDefaultPresetsAdded writes false.
     */
    static final String KEY_NEED_TO_ADD_DEFAULT_EQ_PRESETS = "misc_need_to_add_default_equalizer_presets";

    private Context context;

    private static final String PREFS_NAME_PREFIX = "audio_effects_settings_";
    private String appPackageName;
    private SharedPreferences prefs;

    /**
     * Not null between construction and destroy, because setListener replaces null with a
     * NullEffectApplier.
     */
    EffectApplier listener;

    /**
     * SharedPreferences keeps registered listeners only weakly, so this field is what keeps the
     * listener alive between the constructor and destroy.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener prefsChangeListener
            = new SettingsChangeListener(this);

    /**
     * Set in the constructor and cleared by destroy and releaseListeners.
     */
    EffectSettingsStore self;

    /**
     * Installs the placeholder applier, then opens the preference file and registers the change
     * listener on it. context and appPackageName must be assigned first, because getPreferences
     * uses them.
     */
    public EffectSettingsStore(Context context, String appPackageName) {
        self = this;
        this.context = context;
        this.appPackageName = appPackageName;

        setListener(null);

        getPreferences().registerOnSharedPreferenceChangeListener(prefsChangeListener);
    }

    private void resetAuxiliaryEffectId() {
        putAuxiliaryEffectId(0);
    }

    /**
     * Unregisters the change listener while the file handle is still held, then drops the handle.
     * The applier becomes null, so dispatch must not run afterwards.
     */
    @Override
    public void destroy() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
            prefs = null;
        }

        listener = null;
        prefsChangeListener = null;
        self = null;
    }

    /**
     * Keeps the current applier when the same non-null one is passed again. A null argument
     * installs a new NullEffectApplier, so dispatch never sees null. Example: setListener(a) twice
     * leaves a; setListener(null) then replaces a with a placeholder.
     */
    public void setListener(EffectApplier newListener) {
        if (listener == null || newListener != listener) {
            if (newListener == null) {
                listener = new NullEffectApplier((byte) 0);
                return;
            }
            listener = newListener;
        }
    }

    /**
     * Reads the stored string, with AudioEffectDefaults.DEFAULT_TAG as the fallback for a missing
     * key. Only a null result yields a blank Settings; otherwise the string is parsed.
     */
    public Equalizer.Settings getEqualizerSettings() {
        final String str = getString(KEY_EQUALIZER_SETTINGS, AudioEffectDefaults.DEFAULT_TAG);
        Equalizer.Settings settings = (str == null)
                ? new Equalizer.Settings()
                : new Equalizer.Settings(str);

        // always report the fixed number of equalizer bands
        if (settings.bandLevels == null
                || settings.bandLevels.length != EqualizerDefaults.BAND_COUNT) {
            // A stored array of the wrong length is replaced by a zeroed one, so its stored levels
            // are dropped rather than padded or cut.
            settings.bandLevels = new short[EqualizerDefaults.BAND_COUNT];
        }
        settings.numBands = EqualizerDefaults.BAND_COUNT;

        return settings;
    }

    /**
     * Same read pattern as the equalizer, with its own fallback and no band adjustment; the
     * virtualizer and loudness enhancer getters below follow it too.
     */
    public BassBoost.Settings getBassBoostSettings() {
        final String str = getString(KEY_BASS_BOOST_SETTINGS, AudioEffectDefaults.DEFAULT_LABEL);
        return (str == null)
                ? new BassBoost.Settings()
                : new BassBoost.Settings(str);
    }

    public Virtualizer.Settings getVirtualizerSettings() {
        final String str = getString(KEY_VIRTUALIZER_SETTINGS, AudioEffectDefaults.DEFAULT_DESCRIPTION);
        return (str == null)
                ? new Virtualizer.Settings()
                : new Virtualizer.Settings(str);
    }

    public ValueSettings getLoudnessEnhancerSettings() {
        final String str = getString(KEY_LOUDNESS_ENHANCER_SETTINGS, AudioEffectDefaults.DEFAULT_HINT);
        return (str == null)
                ? new ValueSettings()
                : new ValueSettings(str);
    }

    public PresetReverb.Settings getPresetReverbSettings() {
        final String str = getString(KEY_PRESET_REVERB_SETTINGS, AudioEffectDefaults.DEFAULT_SUMMARY);
        PresetReverb.Settings settings = (str == null)
                ? new PresetReverb.Settings()
                : new PresetReverb.Settings(str);

        // default preset when nothing has been stored yet
        if (str == null)
            settings.preset = PresetReverb.PRESET_SMALLROOM;

        return settings;
    }

    /**
     * An empty or null stored name comes back as null.
     */
    public String getEqualizerCurrentPreset() {
        final String name = getString(KEY_EQUALIZER_CURRENT_PRESET, AudioEffectDefaults.DEFAULT_NAME);

        return TextUtils.isEmpty(name) ? null : name;
    }

    public int getAuxiliaryEffectId() {
        return getInt(KEY_AUXILIARY_EFFECT_ID);
    }

    public float getAuxiliarySendLevel() {
        return getFloat(KEY_AUXILIARY_EFFECT_SEND_LEVEL);
    }

    private void putEqualizerSettings(Equalizer.Settings value) {
        putString(KEY_EQUALIZER_SETTINGS, value.toString());
    }

    private void putEqualizerEnabled(boolean value) {
        putBoolean(KEY_EQUALIZER_ENABLED, value);
    }

    public void putBassBoostSettings(BassBoost.Settings value) {
        putString(KEY_BASS_BOOST_SETTINGS, value.toString());
    }

    private void putBassBoostEnabled(boolean value) {
        putBoolean(KEY_BASS_BOOST_ENABLED, value);
    }

    public void putVirtualizerSettings(Virtualizer.Settings value) {
        putString(KEY_VIRTUALIZER_SETTINGS, value.toString());
    }

    private void putVirtualizerEnabled(boolean value) {
        putBoolean(KEY_VIRTUALIZER_ENABLED, value);
    }

    public void putLoudnessEnhancerSettings(ValueSettings value) {
        putString(KEY_LOUDNESS_ENHANCER_SETTINGS, value.toString());
    }

    private void putLoudnessEnhancerEnabled(boolean value) {
        putBoolean(KEY_LOUDNESS_ENHANCER_ENABLED, value);
    }

    private void putPresetReverbSettings(PresetReverb.Settings value) {
        putString(KEY_PRESET_REVERB_SETTINGS, value.toString());
    }

    private void putPresetReverbEnabled(boolean value) {
        putBoolean(KEY_PRESET_REVERB_ENABLED, value);
    }

    private void putEqualizerCurrentPreset(String value) {
        putString(KEY_EQUALIZER_CURRENT_PRESET, value);
    }

    public void putAuxiliaryEffectId(int value) {
        putInt(KEY_AUXILIARY_EFFECT_ID, value);
    }

    public void putAuxiliarySendLevel(float value) {
        putFloat(KEY_AUXILIARY_EFFECT_SEND_LEVEL, value);
    }

    private boolean isEqualizerEnabled() {
        return getBoolean(KEY_EQUALIZER_ENABLED, false);
    }

    private boolean isBassBoostEnabled() {
        return getBoolean(KEY_BASS_BOOST_ENABLED, false);
    }

    private boolean isVirtualizerEnabled() {
        return getBoolean(KEY_VIRTUALIZER_ENABLED, false);
    }

    private boolean isPresetReverbEnabled() {
        return getBoolean(KEY_PRESET_REVERB_ENABLED, false);
    }

    private boolean isLoudnessEnhancerEnabled() {
        return getBoolean(KEY_LOUDNESS_ENHANCER_ENABLED, false);
    }

    private boolean needsDefaultPresets() {
        return getBoolean(KEY_NEED_TO_ADD_DEFAULT_EQ_PRESETS, true);
    }

    private void markDefaultPresetsAdded() {
        putBoolean(KEY_NEED_TO_ADD_DEFAULT_EQ_PRESETS, false);
    }

    /**
     * Chooses the family by prefix, then the exact key, and calls one applier method with the
     * value just read back from the file. The current-preset key is read but reported to nobody,
     * and keys outside these families, such as the misc_ flag, reach no branch. The literal keys
     * passed to getBoolean equal the KEY_ constants, so both must change together.
     */
    private void dispatchPreferenceChanged(String key) {
        if (key.startsWith("equalizer_")) {
            if (key.equals(KEY_EQUALIZER_ENABLED)) {
                listener.setEqualizerEnabled(getBoolean("equalizer_enabled", false));
            } else if (key.equals(KEY_EQUALIZER_SETTINGS)) {
                listener.setEqualizerSettings(getEqualizerSettings());
            } else if (key.equals(KEY_EQUALIZER_CURRENT_PRESET)) {
                getEqualizerCurrentPreset();
            }
        } else if (key.startsWith("bassboost_")) {
            if (key.equals(KEY_BASS_BOOST_ENABLED)) {
                listener.setBassBoostEnabled(getBoolean("bassboost_enabled", false));
            } else if (key.equals(KEY_BASS_BOOST_SETTINGS)) {
                listener.setBassBoostSettings(getBassBoostSettings());
            }
        } else if (key.startsWith("virtualizer_")) {
            if (key.equals(KEY_VIRTUALIZER_ENABLED)) {
                listener.setVirtualizerEnabled(getBoolean("virtualizer_enabled", false));
            } else if (key.equals(KEY_VIRTUALIZER_SETTINGS)) {
                listener.setVirtualizerSettings(getVirtualizerSettings());
            }
        } else if (key.startsWith("loudness_enhancer_")) {
            if (key.equals(KEY_LOUDNESS_ENHANCER_ENABLED)) {
                listener.setLoudnessEnhancerEnabled(getBoolean("loudness_enhancer_enabled", false));
            } else if (key.equals(KEY_LOUDNESS_ENHANCER_SETTINGS)) {
                listener.setPresetSettings(getLoudnessEnhancerSettings());
            }
        } else if (key.startsWith("preset_reverb_")) {
            if (key.equals(KEY_PRESET_REVERB_ENABLED)) {
                listener.setPresetReverbEnabled(this, getBoolean("preset_reverb_enabled", false));
            } else if (key.equals(KEY_PRESET_REVERB_SETTINGS)) {
                listener.setPresetReverbSettings(getPresetReverbSettings());
            }
        } else if (key.startsWith("auxiliary_effect_")) {
            if (key.equals(KEY_AUXILIARY_EFFECT_ID)) {
                listener.setAuxiliaryEffectId(this, getAuxiliaryEffectId());
            } else if (key.equals(KEY_AUXILIARY_EFFECT_SEND_LEVEL)) {
                listener.setAuxiliaryEffectSendLevel(this, getAuxiliarySendLevel());
            }
        }
    }

    /**
     * Each of these helpers handles one family with the same branches as the matching part of
     * dispatchPreferenceChanged.
     */
    private void dispatchEqualizerKey(String key) {
        if (key.equals(KEY_EQUALIZER_ENABLED)) {
            listener.setEqualizerEnabled(getBoolean("equalizer_enabled", false));
        } else if (key.equals(KEY_EQUALIZER_SETTINGS)) {
            listener.setEqualizerSettings(getEqualizerSettings());
        } else if (key.equals(KEY_EQUALIZER_CURRENT_PRESET)) {
            getEqualizerCurrentPreset();
        }
    }

    private void dispatchBassBoostKey(String key) {
        if (key.equals(KEY_BASS_BOOST_ENABLED)) {
            listener.setBassBoostEnabled(getBoolean("bassboost_enabled", false));
        } else if (key.equals(KEY_BASS_BOOST_SETTINGS)) {
            listener.setBassBoostSettings(getBassBoostSettings());
        }
    }

    private void dispatchVirtualizerKey(String key) {
        if (key.equals(KEY_VIRTUALIZER_ENABLED)) {
            listener.setVirtualizerEnabled(getBoolean("virtualizer_enabled", false));
        } else if (key.equals(KEY_VIRTUALIZER_SETTINGS)) {
            listener.setVirtualizerSettings(getVirtualizerSettings());
        }
    }

    private void dispatchLoudnessEnhancerKey(String key) {
        if (key.equals(KEY_LOUDNESS_ENHANCER_ENABLED)) {
            listener.setLoudnessEnhancerEnabled(getBoolean("loudness_enhancer_enabled", false));
        } else if (key.equals(KEY_LOUDNESS_ENHANCER_SETTINGS)) {
            listener.setPresetSettings(getLoudnessEnhancerSettings());
        }
    }

    private void dispatchPresetReverbKey(String key) {
        if (key.equals(KEY_PRESET_REVERB_ENABLED)) {
            listener.setPresetReverbEnabled(this, getBoolean("preset_reverb_enabled", false));
        } else if (key.equals(KEY_PRESET_REVERB_SETTINGS)) {
            listener.setPresetReverbSettings(getPresetReverbSettings());
        }
    }

    private void dispatchAuxiliaryEffectKey(String key) {
        if (key.equals(KEY_AUXILIARY_EFFECT_ID)) {
            listener.setAuxiliaryEffectId(this, getAuxiliaryEffectId());
        } else if (key.equals(KEY_AUXILIARY_EFFECT_SEND_LEVEL)) {
            listener.setAuxiliaryEffectSendLevel(this, getAuxiliarySendLevel());
        }
    }

    /**
     * Every put uses apply(): the in-memory value changes at once and the disk write happens in
     * the background, so a read right after sees the new value.
     */
    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    private void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    private void putFloat(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    private String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * Missing ints and floats read as 0, so an unset auxiliary id or send level comes back as 0.
     */
    private int getInt(String key) {
        return getPreferences().getInt(key, 0);
    }

    private float getFloat(String key) {
        return getPreferences().getFloat(key, 0.0f);
    }

    /**
     * Opened on first use and again after destroy() clears it. Reopening does not
     * register the change listener again.
     */
    private SharedPreferences getPreferences() {
        if (prefs == null) {
            prefs = openPreferences();
        }
        return prefs;
    }

    /**
     * The file name is the prefix plus the package name, so package a.b uses
     * audio_effects_settings_a.b. MODE_PRIVATE limits the file to this app.
     */
    private SharedPreferences openPreferences() {
        return context.getSharedPreferences(PREFS_NAME_PREFIX + appPackageName, Context.MODE_PRIVATE);
    }

    private Context getContext() {
        return context;
    }

    private EffectApplier getListener() {
        return listener;
    }

    /**
     * Does the same as destroy: unregisters the listener, drops the file handle and clears the
     * applier, listener and self.
     */
    private void releaseListeners() {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(prefsChangeListener);
            prefs = null;
        }

        listener = null;
        prefsChangeListener = null;
        self = null;
    }

    private static void noOp() {

    }

}
