package com.h6ah4i.android.stubs;

import android.media.audiofx.AudioEffect;
import android.os.Parcel;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Stand-in for the device's audio effect framework: Robolectric's own AudioEffect shadow (which
 * keeps each effect's enabled state and parameters) with the effect setup in the form that SDK
 * 35's AudioEffect calls (eleven parameters; Robolectric's has eight, so it never ran and every
 * effect had the id 0). Each effect gets an id of its own, as on the device, by which a player
 * attaches an auxiliary effect (the reverb).
 */
@Implements(AudioEffect.class)
public class PlatformAudioEffect extends ShadowAudioEffect {
	private static final AtomicInteger lastId = new AtomicInteger();

	@Implementation
	protected int native_setup(Object weakThis, String type, String uuid, int priority, int audioSession,
			int deviceType, String deviceAddress, int[] id, Object[] desc, Parcel attributionSource,
			boolean probe) {
		id[0] = lastId.incrementAndGet();
		return AudioEffect.SUCCESS;
	}
}
