package com.h6ah4i.android.music_visualizer.preference.groups;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.storage.PackagePreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.AppState;
import com.h6ah4i.android.music_visualizer.preference.settings.AudioEffectsPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.MediaChooserState;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.NotificationPreferences;

/**
 * Preference set backed by PackagePreferences. The six accessors below share one injector with
 * everything the base class builds.
 */
public final class LiveWallpaperPreferenceSet extends PreferenceSet {

    public final GeneralPreferences screenPreferences;
    public final MediaChooserState particlePreferences;
    public final NotificationPreferences hexPreferences;
    public final MiscPreferences noisePreferences;
    public final AppState orbPreferences;
    public final AudioEffectsPreferences shaderPreferences;

    public LiveWallpaperPreferenceSet(Context context) {
        // The base constructor runs first and builds the renderer, switcher and viewport
        // preferences on this same store.
        super(context, new PackagePreferences(context));

        // Read after super() returns, so the field is already set.
        SharedPreferencesInjector injector = this.injector;

        screenPreferences = new GeneralPreferences(context, injector);
        particlePreferences = new MediaChooserState(context, injector);
        hexPreferences = new NotificationPreferences(context, injector);
        noisePreferences = new MiscPreferences(context, injector);
        orbPreferences = new AppState(context, injector);
        shaderPreferences = new AudioEffectsPreferences(context, injector);
    }

    private GeneralPreferences getScreenPreferences() {
        return screenPreferences;
    }

    private MediaChooserState getParticlePreferences() {
        return particlePreferences;
    }

    private NotificationPreferences getHexPreferences() {
        return hexPreferences;
    }

    private MiscPreferences getNoisePreferences() {
        return noisePreferences;
    }

    private AppState getOrbPreferences() {
        return orbPreferences;
    }

    private AudioEffectsPreferences getShaderPreferences() {
        return shaderPreferences;
    }

}
