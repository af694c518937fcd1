/*
 * Settings bundle backed by the default preferences file. SettingsBase first builds the shared
 * renderer settings, then this constructor adds four more sections, all reading through the same
 * injector.
 */
package com.h6ah4i.android.music_visualizer.preference.settings2;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.settings.AdvancedSettings;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralSettings;
import com.h6ah4i.android.music_visualizer.preference.settings.MediaChooserSettings;
import com.h6ah4i.android.music_visualizer.preference.settings.PlaybackSettings;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.injector.DefaultPreferences;

public final class AppSettings extends SettingsBase {
    public final GeneralSettings mainPreference;
    public final MediaChooserSettings generalPreference;
    public final AdvancedSettings laserPreference2;
    public final PlaybackSettings audioPreference;

    public AppSettings(Context context) {
        super(context, new DefaultPreferences(context));

        // Reads the injector that SettingsBase stored during super, so every section shares one
        // DefaultPreferences instance and its cached SharedPreferences.
        SharedPreferencesInjector injector = this.injector;

        mainPreference = new GeneralSettings(context, injector);
        generalPreference = new MediaChooserSettings(context, injector);
        laserPreference2 = new AdvancedSettings(context, injector);
        audioPreference = new PlaybackSettings(context, injector);
    }
}
