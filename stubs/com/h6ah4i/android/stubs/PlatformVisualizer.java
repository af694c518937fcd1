package com.h6ah4i.android.stubs;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

/**
 * Stand-in for the device's audio effect visualizer limits: Robolectric's own Visualizer shadow
 * (which delivers the capture data a run or test gives) plus the two static platform limits it
 * leaves out, the capture size range and the maximum capture rate (milliHertz) of a typical
 * device.
 */
@Implements(Visualizer.class)
public class PlatformVisualizer extends ShadowVisualizer {
	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
