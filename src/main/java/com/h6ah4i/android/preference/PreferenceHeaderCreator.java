/*
 * Parcelable.Creator for PreferenceHeaderCompat. It rebuilds a header from a Parcel through the
 * header's Parcel constructor and allocates arrays of the header type.
 */
package com.h6ah4i.android.preference;

import android.os.Parcel;
import android.os.Parcelable;

final class PreferenceHeaderCreator implements Parcelable.Creator
{
    private static PreferenceHeaderCompat createHeader(Parcel in) {
        return new PreferenceHeaderCompat(in);
    }

    private static PreferenceHeaderCompat[] newHeaderArray(int size) {
        return new PreferenceHeaderCompat[size];
    }

	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Reading is left to the PreferenceHeaderCompat(Parcel) constructor, which must read
		// fields in the order they were written.
		return new PreferenceHeaderCompat(parcel);
	}

	@Override
	public final Object[] newArray(int i) {
		return new PreferenceHeaderCompat[i];
	}
}
