/*
 * Reads the digital-clock settings from SharedPreferences: enabled flag, color, position, size,
 * font thickness and burn-in avoidance. The constructor resolves keys and defaults from resources.
 * Position is stored and read as a ClockAlignment constant name, and the other settings are stored
 * as raw ints and booleans.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class DigitalClockPreferences extends PreferenceAccessor {
    public final String keyEnabled;
    public final String keyColor;
    public final String keyPosition;
    public final String keySize;
    public final String keyFontThickness;
    public final String keyAvoidBurnIn;

    public final boolean defaultEnabled;
    /**
     * A packed color int read from a color resource, in the same form getColor reads back with
     * getInt.
     */
    public final int defaultColor;
    public final ClockAlignment defaultPosition;
    public final int defaultSize;
    public final int defaultFontThickness;
    public final boolean defaultAvoidBurnIn;

    public DigitalClockPreferences(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        Resources resources = this.context.getResources();

        keyEnabled = resources.getString(StringIds.pref_key_digital_clock_enabled);
        keyColor = resources.getString(StringIds.pref_key_digital_clock_color);
        keyPosition = resources.getString(StringIds.pref_key_digital_clock_position);
        keySize = resources.getString(StringIds.pref_key_digital_clock_size);
        keyFontThickness = resources.getString(StringIds.pref_key_digital_clock_font_thickness);
        keyAvoidBurnIn = resources.getString(StringIds.pref_key_digital_clock_avoid_screen_burn_in);

        defaultEnabled = resources.getBoolean(BooleanDefaultIds.pref_default_value_digital_clock_enabled);
        defaultColor = resources.getColor(ColorResources.pref_default_value_digital_clock_color);
        // ClockAlignment.valueOf throws IllegalArgumentException during construction if the
        // resource string is not exactly one of the five constant names, such as "Center".
        defaultPosition = ClockAlignment.valueOf(
                resources.getString(StringIds.pref_default_value_digital_clock_position));
        defaultSize = resources.getInteger(PreferenceResources.pref_default_value_digital_clock_size);
        defaultFontThickness = resources.getInteger(PreferenceResources.pref_default_value_digital_clock_font_thickness);
        defaultAvoidBurnIn = resources.getBoolean(BooleanDefaultIds.pref_default_value_digital_clock_avoid_screen_burn_in);
    }
    
    public final boolean isEnabled() {
        // Falls back to the resource default when no boolean is stored under keyEnabled.
        return sharedPreferences
                .getBoolean(keyEnabled, defaultEnabled);
    }

    private int getColor() {
        // The stored color must be an int, so a color saved as a string here throws
        // ClassCastException.
        return sharedPreferences
                .getInt(keyColor, defaultColor);
    }

    public final ClockAlignment getPosition() {
        // The default is passed through name(), so a missing value round-trips to defaultPosition.
        // A stored string that is not a constant name, such as "center" in lowercase, throws
        // IllegalArgumentException rather than falling back.
        return ClockAlignment.valueOf(sharedPreferences
                .getString(keyPosition, defaultPosition.name()));
    }

    private int getSize() {
        // Size and font thickness are plain ints with resource defaults. No range is enforced
        // here.
        return sharedPreferences
                .getInt(keySize, defaultSize);
    }

    private int getFontThickness() {
        return sharedPreferences
                .getInt(keyFontThickness, defaultFontThickness);
    }

    private boolean isAvoidBurnIn() {
        // Returns the stored burn-in flag, or the resource default when none is stored.
        return sharedPreferences
                .getBoolean(keyAvoidBurnIn, defaultAvoidBurnIn);
    }
}
