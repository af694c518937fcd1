/*
 * Four ways media buttons can be handled; Disabled is declared first, so its ordinal is 0.
 */
package com.h6ah4i.android.music_visualizer.preference.mediabutton;

public enum ButtonMode {
	Disabled,
	HeadsetButtonEmulation,
	GooglePlayMusic,
	Poweramp
}
