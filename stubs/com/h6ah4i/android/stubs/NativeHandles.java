package com.h6ah4i.android.stubs;

import java.util.HashMap;
import java.util.Map;

/**
 * The handles that the stand-ins for the app's native libraries (NativeBandAnalysis,
 * NativeBiquadFilter, NativeRecordAnalysis, NativeWaveformInterpolation) hand out in place of the
 * libraries' own: each names the Java object that does the library's work for it, numbered from 1
 * (0 is the native code's "no handle"); a deleted handle names nothing.
 */
final class NativeHandles<T> {
	private final Map<Long, T> objects = new HashMap<>();
	private long nextHandle = 1;

	synchronized long create(T object) {
		long handle = nextHandle++;
		objects.put(handle, object);
		return handle;
	}

	/** The handle's object, or null once it is deleted. */
	synchronized T get(long handle) {
		return objects.get(handle);
	}

	/** The handle names a new object from now on. */
	synchronized void put(long handle, T object) {
		objects.put(handle, object);
	}

	synchronized void delete(long handle) {
		objects.remove(handle);
	}
}
