/*
 * Formats an integer preference value as half steps by halving it and printing one decimal digit
 * in the default locale.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import com.h6ah4i.android.preference.ValueFormatter;

import java.util.Locale;

final class HalfStepValueFormatter implements ValueFormatter {
    private HalfStepValueFormatter() {
    }

    HalfStepValueFormatter(byte unused) {
        this();
    }

    @Override
    public final String formatValue(int value) {
        final Locale locale = Locale.getDefault();
        // For example 3 becomes 1.5 and -4 becomes -2.0; the decimal separator follows the locale.
        return String.format(locale, "%1$.1f", 0.5f * (float) value);
    }
}
