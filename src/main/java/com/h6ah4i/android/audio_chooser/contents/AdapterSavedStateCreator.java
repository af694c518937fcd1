/*
 * Rebuilds AudioChooserCursorAdapterBase$SavedState objects from a Parcel and allocates typed
 * arrays of them, as Parcelable.Creator requires when saved adapter state is restored.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

final class AdapterSavedStateCreator
        implements Parcelable.Creator<AudioChooserCursorAdapterBase$SavedState> {
    @Override
    public AudioChooserCursorAdapterBase$SavedState createFromParcel(Parcel source) {
        return new AudioChooserCursorAdapterBase$SavedState(source, (byte) 0);
    }

    @Override
    public AudioChooserCursorAdapterBase$SavedState[] newArray(int size) {
        return new AudioChooserCursorAdapterBase$SavedState[size];
    }
}
