/*
 * Substitutes a localized "unknown" string, loaded once in the constructor, for names that are
 * null or equal MediaStore's UNKNOWN_STRING marker. orUnknown returns any other value as given.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.content.Context;
import android.provider.MediaStore;

import com.h6ah4i.android.resources.StringIds;

public final class UnknownTextResolver {
    private final String unknownText;

    public UnknownTextResolver(final Context context) {
        unknownText = context.getString(StringIds.info_unknown);
    }

    /**
     * Unlike isNullOrUnknown, this treats null as known and returns false.
     */
    private static boolean isUnknown(final String name) {
        final boolean result;

        if (name != null) {
            result = name.equals(MediaStore.UNKNOWN_STRING);
        }
        else {
            result = false;
        }

        return result;
    }

    private static boolean isNullOrUnknown(final String name) {
        final boolean result;

        if (name != null) {
            result = name.equals(MediaStore.UNKNOWN_STRING);
        }
        else {
            result = true;
        }

        return result;
    }

    /**
     * Both null and UNKNOWN_STRING return the resource text, while "" is returned unchanged.
     */
    public final String orUnknown(final String src) {
        final String result;

        if (src == null || src.equals(MediaStore.UNKNOWN_STRING)) {
            result = unknownText;
        }
        else {
            result = src;
        }

        return result;
    }
}
