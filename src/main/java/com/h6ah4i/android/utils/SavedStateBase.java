/*
 * Parcelable with no contents: it declares no special objects and writes nothing to the parcel.
 */
package com.h6ah4i.android.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SavedStateBase implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
