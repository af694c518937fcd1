/*
 * Parcelable creator that rebuilds SharedRendererOptions from a Parcel through its package-private
 * constructor, and allocates SharedRendererOptions arrays of the requested length.
 */
package com.h6ah4i.android.audiovisualizer;

import android.os.Parcel;
import android.os.Parcelable;

final class SharedRendererOptionsCreator implements Parcelable.Creator {
	
	private static SharedRendererOptions fromParcel(final Parcel parcel) {
		// The byte argument only selects this package-private constructor.
		return new SharedRendererOptions(parcel, (byte) 0);
	}
	
	private static SharedRendererOptions[] newArrayOf( final int n ) {
		return new SharedRendererOptions[n];
	}
	
	@Override
	public  final Object createFromParcel( final Parcel parcel) {
		return SharedRendererOptionsCreator.fromParcel(parcel);
	}
	
	@Override
	public  final Object[] newArray( final int n ) {
		return SharedRendererOptionsCreator.newArrayOf(n);
	}
}
