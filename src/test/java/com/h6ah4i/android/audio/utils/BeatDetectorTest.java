/*
 * Feeds BeatDetector synthetic 1024-byte FFT frames with full power in chosen bin ranges and
 * checks its three band flags. Silence gives no beat. A new level in the low band beats once and
 * is held on repeat, and a frame whose hasData is false is not analysed and leaves the detector
 * inactive.
 */
package com.h6ah4i.android.audio.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeatDetectorTest {
	/**
	 * 44.1 kHz in millihertz; with 1024 bytes per frame, bins are about 43 Hz apart, so bin 4 is
	 * about 172 Hz and bin 200 about 8.6 kHz.
	 */
	private static final int RATE_MHZ = 44100000;

	/** A 1024 byte FFT capture with full power in bins first..last (1-based), silence elsewhere. */
	private static AudioFrame frame(int first, int last) {
		byte[] fft = new byte[1024];
		for (int bin = first; bin <= last; bin++) {
			fft[bin * 2] = 127;
			fft[bin * 2 + 1] = 127;
		}
		AudioFrame frame = new AudioFrame();
		frame.data = fft;
		frame.samplingRate = RATE_MHZ;
		frame.hasData = true;
		return frame;
	}

	@Test
	public void bassHitGivesOneBeatInTheLowBandAndSilenceNone() {
		BeatDetector detector = new BeatDetector();

		for (int i = 0; i < 5; i++) {
			// frame(1, 0) sets no bins because first exceeds last, giving a silent frame that is
			// still processed.
			assertTrue(detector.process(frame(1, 0)));
			assertArrayEquals(new boolean[] { false, false, false }, detector.getBeats());
		}

		// bins 1..4 are below 200 Hz
		detector.process(frame(1, 4));
		assertArrayEquals(new boolean[] { true, false, false }, detector.getBeats());

		// the same level again is held, not a second beat
		detector.process(frame(1, 4));
		assertFalse(detector.getBeats()[0]);

		// a hit above 5.5 kHz only
		detector.process(frame(200, 300));
		assertTrue(detector.getBeats()[2]);
	}

	@Test
	public void frameWithoutDataIsNotAnalysed() {
		BeatDetector detector = new BeatDetector();
		AudioFrame frame = frame(1, 4);
		frame.hasData = false;
		assertFalse(detector.process(frame));
		assertFalse(detector.isActive());
		assertArrayEquals(new boolean[] { false, false, false }, detector.getBeats());
	}
}
