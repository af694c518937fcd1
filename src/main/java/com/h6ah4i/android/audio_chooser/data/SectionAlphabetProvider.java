/*
 * Reads the list section alphabet string from the app's resources through the given context.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.content.Context;

import com.h6ah4i.android.resources.StringIds;

public final class SectionAlphabetProvider {

    public static String getSectionAlphabet(final Context context) {
        return context.getResources().getString(StringIds.list_section_alphabet);
    }
}
