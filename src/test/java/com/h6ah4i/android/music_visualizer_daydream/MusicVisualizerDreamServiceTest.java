/*
 * Enables the daydream's digital clock at the largest size and font thickness that its settings
 * page offers, then starts the dream with a window of its own. It checks that the hour digits show
 * the current hour and that the clock face's layout size fits within the window. The shared
 * preferences must be written before the service is built, and the window must be given and laid
 * out before onDreamingStarted.
 */
package com.h6ah4i.android.music_visualizer_daydream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.service.dreams.DreamService;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.h6ah4i.android.audiovisualizer.RendererFamiliesTest;
import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.preference.groups.SecondaryPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.settings.DigitalClockPreferences;
import com.h6ah4i.android.music_visualizer2.R;
import com.mideria.morpher.DigitalClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MusicVisualizerDreamServiceTest {
	/** The system gives a dream its window when it puts the dream on the screen. */
	private static void giveWindow(DreamService dream) throws Exception {
		// PhoneWindow is internal to the platform, so it is loaded by name and built through its
		// Context constructor by reflection.
		Window window = (Window) Class.forName("com.android.internal.policy.PhoneWindow")
				.getConstructor(Context.class).newInstance(dream);
		window.setCallback(dream);
		window.setWindowManager((WindowManager) dream.getSystemService(Context.WINDOW_SERVICE), null, "dream");
		// Adding the decor view to the window manager attaches the window, which queues its first
		// layout pass.
		window.getWindowManager().addView(window.getDecorView(), window.getAttributes());
		// getWindow returns DreamService's private mWindow, so setting that field lets the test
		// and the dream find the clock's views.
		Field field = DreamService.class.getDeclaredField("mWindow");
		field.setAccessible(true);
		field.set(dream, window);
	}

	@Test
	public void dreamShowsTheClockWithTheCurrentTimeWithinItsWindow() throws Exception {
		DigitalClockPreferences clock = new SecondaryPreferenceSet(RuntimeEnvironment.getApplication()).digitalClockPreferences;
		// the largest and thickest that the clock's settings page offers, above its defaults
		int[] size = RendererFamiliesTest.seekBarRange(R.xml.preferences_digital_clock, clock.keySize);
		int[] thickness = RendererFamiliesTest.seekBarRange(R.xml.preferences_digital_clock, clock.keyFontThickness);
		// Index 1 is taken as the largest value and index 2 as the default, and the assertion
		// stops the test if a default lies above the largest.
		assertTrue(size[2] <= size[1] && thickness[2] <= thickness[1]);
		// commit() stores the values before the service is built, so they are there when the dream
		// reads its settings.
		clock.preferences.edit().putBoolean(clock.keyEnabled, true)
				.putInt(clock.keySize, size[1]).putInt(clock.keyFontThickness, thickness[1]).commit();
		MusicVisualizerDreamService dream = Robolectric.buildService(MusicVisualizerDreamService.class).create().get();
		// The window's first layout pass attaches the dream to it.
		giveWindow(dream);
		// Idling runs the posted layout pass, so the decor view has its width and height before
		// they are compared.
		shadowOf(Looper.getMainLooper()).idle();
		dream.onDreamingStarted();

		DigitalClockView hour = (DigitalClockView) dream.getWindow().findViewById(R.id.digitalClockHour);
		// "HH" gives the 24-hour hour in two digits, formatted the same way as the clock's hour
		// text is expected to be.
		assertEquals(new SimpleDateFormat("HH", Locale.ENGLISH).format(System.currentTimeMillis()), hour.getText());
		View window = dream.getWindow().getDecorView();
		View face = dream.getWindow().findViewById(R.id.digitalClock);
		assertTrue(face.getLayoutParams().width + " x " + face.getLayoutParams().height,
				face.getLayoutParams().width <= window.getWidth() && face.getLayoutParams().height <= window.getHeight());
		// Stopping and detaching the dream and then ending the GL threads leaves no rendering
		// thread running after the test.
		dream.onDreamingStopped();
		dream.onDetachedFromWindow();
		MainScreenHost.endGlThreads();
	}
}
