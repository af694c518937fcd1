package com.h6ah4i.android.opengles.egl;

import android.graphics.PixelFormat;

/**
 * The pixel format the window surface and the EGL config are chosen for. Both must agree, so the
 * view and the wallpaper engine read it from here.
 */
public final class DeviceQuirks {
	private DeviceQuirks() {
	}

	public static int getQuirkValue() {
		return PixelFormat.RGBA_8888;
	}
}
