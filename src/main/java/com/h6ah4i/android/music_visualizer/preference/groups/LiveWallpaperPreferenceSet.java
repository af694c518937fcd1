/*
 * Builds the preference set used by the live wallpaper. PreferenceSet creates the renderer,
 * switcher and viewport accessors over a PackagePreferences injector. This constructor then
 * creates six more accessors, for general, media chooser, notification, misc, app state and audio
 * effect settings, on that same injector. Every accessor receives the one injector that
 * registerListener and unregisterListener also go through.
 */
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

public final class LiveWallpaperPreferenceSet extends PreferenceSet {

    /**
     * The six fields are final and assigned only in the constructor, so they are fixed for the
     * set's lifetime and hold the objects created there.
     */
    public final GeneralPreferences generalPreferences;
    public final MediaChooserState mediaChooserState;
    public final NotificationPreferences notificationPreferences;
    public final MiscPreferences miscPreferences;
    public final AppState appState;
    public final AudioEffectsPreferences audioEffectsPreferences;

    public LiveWallpaperPreferenceSet(Context context) {
        super(context, new PackagePreferences(context));

        // Reads the injector that the super constructor stored. It is set by then, so each
        // accessor below gets the same PackagePreferences instance as the base accessors.
        SharedPreferencesInjector injector = this.injector;

        generalPreferences = new GeneralPreferences(context, injector);
        mediaChooserState = new MediaChooserState(context, injector);
        notificationPreferences = new NotificationPreferences(context, injector);
        miscPreferences = new MiscPreferences(context, injector);
        appState = new AppState(context, injector);
        audioEffectsPreferences = new AudioEffectsPreferences(context, injector);
    }

    private GeneralPreferences getGeneralPreferences() {
        return generalPreferences;
    }

    private MediaChooserState getMediaChooserState() {
        return mediaChooserState;
    }

    private NotificationPreferences getNotificationPreferences() {
        return notificationPreferences;
    }

    private MiscPreferences getMiscPreferences() {
        return miscPreferences;
    }

    private AppState getAppState() {
        return appState;
    }

    private AudioEffectsPreferences getAudioEffectsPreferences() {
        return audioEffectsPreferences;
    }

}
