/*
 * Binds the base controller to the platform Equalizer. Its settings hold one level per band, plus
 * a band count and a preset number. New settings have EqualizerDefaults.BAND_COUNT bands.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controller;

import android.media.audiofx.Equalizer;

import java.util.Arrays;

import com.h6ah4i.android.music_visualizer.audioeffect.effects.EqualizerDefaults;

public final class EqualizerController extends AudioEffectController {
    public EqualizerController(int priority, int audioSession) {
        super(priority, audioSession);
    }

    @Override
    protected final Object createEffect() {
        return new Equalizer(priority, audioSession);
    }

    @Override
    protected final Object createSettings() {
        Equalizer.Settings settings = new Equalizer.Settings();
        // A new short array is zero-filled, so every band starts at level 0.
        settings.bandLevels = new short[EqualizerDefaults.BAND_COUNT];
        settings.numBands = EqualizerDefaults.BAND_COUNT;
        settings.curPreset = 0;
        return settings;
    }

    @Override
    protected final void copySettings(Object dest, Object src) {
        Equalizer.Settings destObj = (Equalizer.Settings) dest;
        Equalizer.Settings srcObj = (Equalizer.Settings) src;

        // Grows the destination array when the source has more bands, then copies the source's levels.
        // For example, with dest 5 bands and src 3, levels 0 to 2 are copied and 3 and 4 keep their
        // old values.
        if (destObj.bandLevels.length < srcObj.numBands) {
            destObj.bandLevels = Arrays.copyOf(destObj.bandLevels, srcObj.numBands);
        }
        for (short i = 0, count = srcObj.numBands; i < count; i++) {
            destObj.bandLevels[i] = srcObj.bandLevels[i];
        }

        destObj.numBands = srcObj.numBands;
        // curPreset is kept in the held settings, but applyToEffect sends only band levels to the
        // effect.
        destObj.curPreset = srcObj.curPreset;
    }

    @Override
    protected final void applyToEffect(Object effect, Object settings) {
        Equalizer equalizer = (Equalizer) effect;
        Equalizer.Settings equalizerSettings = (Equalizer.Settings) settings;

        // Uses the smaller of numBands and the array length so the loop cannot index past the
        // array; with numBands 5 and a 3-element array, only bands 0 to 2 are set.
        for (short i = 0, count = (short) Math.min(equalizerSettings.numBands, equalizerSettings.bandLevels.length); i < count; i++) {
            equalizer.setBandLevel(i, equalizerSettings.bandLevels[i]);
        }
    }
}
