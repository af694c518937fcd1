package com.h6ah4i.android.audiofx.settings;

import java.util.StringTokenizer;

/**
 * Settings of an effect that holds one int value (the loudness enhancer's gain). Its string form
 * follows the platform effects' Settings classes: "ValueSettings;value=N".
 */
public class ValueSettings {
    public int value;

    public ValueSettings() {
    }

    /**
     * Parses the form written by toString(); any other text throws IllegalArgumentException.
     */
    public ValueSettings(String settings) {
        StringTokenizer st = new StringTokenizer(settings, "=;");
        if (st.countTokens() != 3) {
            throw new IllegalArgumentException("settings: " + settings);
        }
        String key = st.nextToken();
        if (!key.equals("ValueSettings")) {
            throw new IllegalArgumentException("invalid settings for ValueSettings: " + key);
        }
        try {
            key = st.nextToken();
            if (!key.equals("value")) {
                throw new IllegalArgumentException("invalid key name: " + key);
            }
            value = Integer.parseInt(st.nextToken());
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException("invalid value for key: " + key);
        }
    }

    @Override
    public String toString() {
        return "ValueSettings;value=" + Integer.toString(value);
    }
}
