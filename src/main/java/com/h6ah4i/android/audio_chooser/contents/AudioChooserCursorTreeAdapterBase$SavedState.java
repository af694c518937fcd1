/*
 * Parcelable state that carries only the adapter's filter constraint, written and read as a single
 * string. The package-visible (Parcel, byte) constructor lets other classes in the package reach
 * the private parcel constructor; the byte is ignored.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.os.Parcel;
import android.os.Parcelable;

import com.h6ah4i.android.utils.SavedStateBase;

@SuppressWarnings("rawtypes")
class AudioChooserCursorTreeAdapterBase$SavedState extends SavedStateBase {

	public String constraint = null;

	public AudioChooserCursorTreeAdapterBase$SavedState() {
		super();
	}

	private AudioChooserCursorTreeAdapterBase$SavedState(Parcel in) {
		constraint = in.readString();
	}

	AudioChooserCursorTreeAdapterBase$SavedState(Parcel in, byte marker) {
		this(in);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(constraint);
	}

	public static final Parcelable.Creator CREATOR = new CursorTreeAdapterSavedStateCreator();
}
