/*
 * Five residence categories; Keep stops shrinkers from renaming these constants.
 */
package com.h6ah4i.android.music_visualizer.preference.datatype;

import android.support.annotation.Keep;

@Keep
public enum CountryOrRegionOfResidence {
    Unknown,
    EEAorUK,
    NotEEAnorUK,
    California,
    Other,
}
