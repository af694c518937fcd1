package com.h6ah4i.android.music_visualizer.renderer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for RendererOptions. newArray returns n null slots.
 */
final class RendererOptionsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel parcel) {
		return new RendererOptions(parcel, (byte) 0);
	}

	@Override
	public final Object[] newArray(final int n) {
		return new RendererOptions[n];
	}
}
