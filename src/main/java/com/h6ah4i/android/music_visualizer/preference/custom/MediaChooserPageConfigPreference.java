/*
 * Thin MultiSelectListPreference subclass whose only constructor forwards context and XML
 * attributes, so preference XML can name it.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.Context;
import android.util.AttributeSet;

import android.preference.MultiSelectListPreference;

public final class MediaChooserPageConfigPreference extends MultiSelectListPreference {

    public MediaChooserPageConfigPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
