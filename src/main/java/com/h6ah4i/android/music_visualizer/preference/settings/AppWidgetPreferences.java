/*
 * Reads app-widget display settings from SharedPreferences for the WidgetState interface. The
 * constructor resolves every preference key and default value from string, boolean and integer
 * resources once, and each getter then reads the stored value under its key, falling back to the
 * matching default. The color and behavior getters map stored strings to small integer indexes.
 * The component and widget id are taken from the injector, which must be the storage-layer
 * AppWidgetPreferences.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.widget.WidgetState;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class AppWidgetPreferences extends PreferenceAccessor implements WidgetState {
    /**
     * Keys are read from string resources, so they match whatever keys the preference screens
     * write under.
     */
    public final String textButtonColorKey;
    public final String showAlbumArtKey;
    public final String showShuffleButtonKey;
    public final String showPreviousButtonKey;
    public final String showPlayPauseButtonKey;
    public final String showNextButtonKey;
    public final String showRepeatButtonKey;
    public final String showConfigButtonKey;
    public final String showLiveWallpaperSwitchKey;
    public final String backgroundColorKey;
    public final String backgroundOpacityKey;
    public final String backgroundCornerRadiusKey;
    public final String switchRendererBehaviorKey;
    /**
     * Defaults are used only when no value is stored under the matching key. They come from
     * resources, so changing them needs no code change here.
     */
    public final boolean defaultShowAlbumArt;
    public final boolean defaultShowShuffleButton;
    public final boolean defaultShowPreviousButton;
    public final boolean defaultShowPlayPauseButton;
    public final boolean defaultShowNextButton;
    public final boolean defaultShowRepeatButton;
    public final boolean defaultShowConfigButton;
    public final boolean defaultShowLiveWallpaperSwitch;
    public final String defaultTextButtonColor;
    public final String defaultBackgroundColor;
    public final int defaultBackgroundOpacity;
    public final int defaultBackgroundCornerRadius;
    public final String defaultSwitchRendererBehavior;

    /**
     * The super constructor runs first because this.context, which is read here, and
     * sharedPreferences, which the getters use, are inherited.
     */
    public AppWidgetPreferences(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        Resources resources = this.context.getResources();

        showAlbumArtKey = resources.getString(StringIds.pref_key_appwidget_show_albumart);
        showShuffleButtonKey = resources.getString(StringIds.pref_key_appwidget_show_shuffle_button);
        showPreviousButtonKey = resources.getString(StringIds.pref_key_appwidget_show_previous_button);
        showPlayPauseButtonKey = resources.getString(StringIds.pref_key_appwidget_show_play_pause_button);
        showNextButtonKey = resources.getString(StringIds.pref_key_appwidget_show_next_button);
        showRepeatButtonKey = resources.getString(StringIds.pref_key_appwidget_show_repeat_button);
        showConfigButtonKey = resources.getString(StringIds.pref_key_appwidget_show_config_button);
        showLiveWallpaperSwitchKey = resources.getString(StringIds.pref_key_appwidget_show_livewallpaper_switch_renderer_button);
        textButtonColorKey = resources.getString(StringIds.pref_key_appwidget_text_button_color);
        backgroundColorKey = resources.getString(StringIds.pref_key_appwidget_background_color);
        backgroundOpacityKey = resources.getString(StringIds.pref_key_appwidget_background_opacity);
        backgroundCornerRadiusKey = resources.getString(StringIds.pref_key_appwidget_background_corner_radius);
        switchRendererBehaviorKey = resources.getString(StringIds.pref_key_appwidget_switch_renderer_button_behavior);

        defaultShowAlbumArt = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_albumart);
        defaultShowShuffleButton = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_shuffle_button);
        defaultShowPreviousButton = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_previous_button);
        defaultShowPlayPauseButton = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_play_pause_button);
        defaultShowNextButton = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_next_button);
        defaultShowRepeatButton = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_repeat_button);
        defaultShowConfigButton = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_config_button);
        defaultShowLiveWallpaperSwitch = resources.getBoolean(BooleanDefaultIds.pref_default_value_appwidget_show_livewallpaper_switch_renderer_button);
        // Color and behavior defaults are stored as strings, the same form the getters parse, so a
        // missing value follows the same mapping as a stored one.
        defaultTextButtonColor = resources.getString((StringIds.pref_default_value_appwidget_text_button_color));
        defaultBackgroundColor = resources.getString((StringIds.pref_default_value_appwidget_background_color));
        // Opacity and corner radius defaults are integer resources, matching the getInt reads in
        // their getters.
        defaultBackgroundOpacity = resources.getInteger((PreferenceResources.pref_default_value_appwidget_background_opacity));
        defaultBackgroundCornerRadius = resources.getInteger((PreferenceResources.pref_default_value_appwidget_background_corner_radius));
        defaultSwitchRendererBehavior = resources.getString((StringIds.pref_default_value_appwidget_switch_renderer_button_behavior));
    }

    @Override
    public final ComponentName getComponent() {
        // Assumes the injector is a storage.AppWidgetPreferences. Any other type throws
        // ClassCastException here and in getAppWidgetId().
        return ((com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences) injector).component;
    }

    @Override
    public final int getAppWidgetId() {
        // Reads the widget id straight from the injector's field, with the same cast requirement
        // as getComponent.
        return ((com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences) injector).appWidgetId;
    }

    public final String getTextButtonColor() {
        // Returns the raw stored string. getTextButtonColorIndex turns it into an index.
        return sharedPreferences.getString(textButtonColorKey, defaultTextButtonColor);
    }

    // 0 = black, 1 = white
    @Override
    public final int getTextButtonColorIndex() {
        String colorString = getTextButtonColor();
        // The match is exact and case-sensitive, so "black", "Red" or a null stored value all fall
        // through to the final return 0, the same as "Black".
        if ("Black".equals(colorString)) {
            return 0;
        } else if ("White".equals(colorString)) {
            return 1;
        }
        return 0;
    }

    public final String getBackgroundColor() {
        // Returns the raw stored string. getBackgroundColorIndex parses it the same way as the
        // text button color.
        return sharedPreferences.getString(backgroundColorKey, defaultBackgroundColor);
    }

    // 0 = black, 1 = white
    @Override
    public final int getBackgroundColorIndex() {
        String colorString = getBackgroundColor();
        if ("Black".equals(colorString)) {
            return 0;
        } else if ("White".equals(colorString)) {
            return 1;
        }
        // Any value other than exactly "Black" or "White" gives 0.
        return 0;
    }

    @Override
    public final int getBackgroundOpacity() {
        // SharedPreferences.getInt throws ClassCastException if the value under this key was
        // stored as another type, such as a string written by a list preference.
        return sharedPreferences.getInt(backgroundOpacityKey, defaultBackgroundOpacity);
    }

    @Override
    public final int getBackgroundCornerRadius() {
        // Read the same way as opacity, so the stored value must also be an int.
        return sharedPreferences.getInt(backgroundCornerRadiusKey, defaultBackgroundCornerRadius);
    }

    @Override
    public final boolean isShowAlbumArt() {
        // Each show-flag getter reads a boolean under its own key and falls back to its own
        // resource default. A value stored as another type throws ClassCastException.
        return sharedPreferences.getBoolean(showAlbumArtKey, defaultShowAlbumArt);
    }

    @Override
    public final boolean isShowPlayPauseButton() {
        return sharedPreferences.getBoolean(showPlayPauseButtonKey, defaultShowPlayPauseButton);
    }

    @Override
    public final boolean isShowPreviousButton() {
        return sharedPreferences.getBoolean(showPreviousButtonKey, defaultShowPreviousButton);
    }

    @Override
    public final boolean isShowNextButton() {
        return sharedPreferences.getBoolean(showNextButtonKey, defaultShowNextButton);
    }

    @Override
    public final boolean isShowShuffleButton() {
        return sharedPreferences.getBoolean(showShuffleButtonKey, defaultShowShuffleButton);
    }

    @Override
    public final boolean isShowRepeatButton() {
        return sharedPreferences.getBoolean(showRepeatButtonKey, defaultShowRepeatButton);
    }

    @Override
    public final boolean isShowConfigButton() {
        return sharedPreferences.getBoolean(showConfigButtonKey, defaultShowConfigButton);
    }

    @Override
    public final boolean isShowLiveWallpaperSwitch() {
        return sharedPreferences.getBoolean(showLiveWallpaperSwitchKey, defaultShowLiveWallpaperSwitch);
    }

    public final String getSwitchRendererBehavior() {
        // Returns the stored behavior string. getSwitchRendererBehaviorIndex maps it to an index.
        return sharedPreferences.getString(switchRendererBehaviorKey, defaultSwitchRendererBehavior);
    }

    // 0 = sequential, 1 = random, 2 = show dialog
    @Override
    public final int getSwitchRendererBehaviorIndex() {
        String value = getSwitchRendererBehavior();

        // Values are compared in order and exactly. An unknown string such as "random" or
        // "Shuffle" falls through to 0, the same as "Sequential".
        if ("Sequential".equals(value)) {
            return 0;
        } else if ("Random".equals(value)) {
            return 1;
        } else if ("ShowDialog".equals(value)) {
            return 2;
        }

        return 0;
    }
}
