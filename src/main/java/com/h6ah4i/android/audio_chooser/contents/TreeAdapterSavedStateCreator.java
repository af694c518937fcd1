/*
 * Acts as the Parcelable.Creator that rebuilds AudioChooserCursorTreeAdapterBase$SavedState from a
 * Parcel and allocates typed arrays of it, so saved tree-adapter state can be restored after the
 * framework has parcelled it.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

final class TreeAdapterSavedStateCreator
        implements Parcelable.Creator<AudioChooserCursorTreeAdapterBase$SavedState> {
    @Override
    public AudioChooserCursorTreeAdapterBase$SavedState createFromParcel(Parcel source) {
        return new AudioChooserCursorTreeAdapterBase$SavedState(source, (byte) 0);
    }

    @Override
    public AudioChooserCursorTreeAdapterBase$SavedState[] newArray(int size) {
        return new AudioChooserCursorTreeAdapterBase$SavedState[size];
    }
}
