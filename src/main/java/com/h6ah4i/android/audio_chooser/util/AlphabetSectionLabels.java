/*
 * Reads the localized heading for the alphabet section from the app's string resources.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.Context;

import com.h6ah4i.android.music_visualizer2.R;

public final class AlphabetSectionLabels {

    public static String getSectionTitle(Context context) {
        return context.getResources().getString(R.string.list_section_alphabet);
    }

}
