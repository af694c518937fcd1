/*
 * Loads the preference key and resource default for whether the media chooser shows its tabs at
 * the bottom, as final fields set in the constructor.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.InjectedPreferences;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer2.R;

public final class MediaChooserSettings extends InjectedPreferences {

    public final String tabsOnBottomKey;
    public final boolean tabsOnBottomDefault;

    public MediaChooserSettings(Context context, SharedPreferencesInjector injector) {
        super(context, injector);
        Resources res = this.context.getResources();

        // The default is read before the key; the order does not matter because both come only
        // from resources.
        tabsOnBottomDefault = res.getBoolean(R.bool.pref_default_value_media_chooser_tabs_on_bottom);

        // initialize fields
        tabsOnBottomKey = res.getString(R.string.pref_key_media_chooser_tabs_on_bottom);
    }
}
