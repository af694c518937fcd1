package com.h6ah4i.android.stubs;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's equalizer: the audio effect stand-in (PlatformAudioEffect, which keeps
 * the band levels the app sets) plus what a typical five-band device reports: the number of
 * bands, the band level range (millibels), each band's centre frequency and frequency range
 * (milliHertz), and the presets it offers.
 */
@Implements(Equalizer.class)
public class PlatformEqualizer extends PlatformAudioEffect {
	private static final short[] LEVEL_RANGE = { -1500, 1500 };
	private static final int[] CENTER_FREQUENCIES = { 60000, 230000, 910000, 3600000, 14000000 };
	private static final int[] BAND_EDGES = { 30000, 120000, 460000, 1800000, 7000000, 20000000 };
	private static final String[] PRESETS = { "Normal", "Classical", "Dance", "Flat", "Folk",
			"Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock" };

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
		int arg = key.limit() >= 8 ? key.getInt(4) : 0;
		ByteBuffer value = ByteBuffer.allocate(Equalizer.PARAM_STRING_SIZE_MAX).order(ByteOrder.nativeOrder());
		switch (key.getInt(0)) {
			case Equalizer.PARAM_NUM_BANDS:
				value.putShort((short) CENTER_FREQUENCIES.length);
				break;
			case Equalizer.PARAM_LEVEL_RANGE:
				value.putShort(LEVEL_RANGE[0]).putShort(LEVEL_RANGE[1]);
				break;
			case Equalizer.PARAM_CENTER_FREQ:
				value.putInt(CENTER_FREQUENCIES[arg]);
				break;
			case Equalizer.PARAM_BAND_FREQ_RANGE:
				value.putInt(BAND_EDGES[arg]).putInt(BAND_EDGES[arg + 1]);
				break;
			case Equalizer.PARAM_GET_NUM_OF_PRESETS:
				value.putShort((short) PRESETS.length);
				break;
			case Equalizer.PARAM_GET_PRESET_NAME:
				value.put(PRESETS[arg].getBytes(StandardCharsets.ISO_8859_1));
				break;
			default:
				return super.getDefaultParameter(parameter);
		}
		value.flip();
		return Optional.of(value);
	}
}
