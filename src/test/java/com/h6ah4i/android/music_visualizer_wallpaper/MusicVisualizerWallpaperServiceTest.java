/*
 * Creates the live wallpaper service and checks that its engine is a WallpaperVisualizer. It then
 * broadcasts the switch-renderer action with the wallpaper's category and a renderer name, and
 * checks that the renderer type stored in preferences has become Laser.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicVisualizerWallpaperServiceTest {
	@Test
	public void engineStartsAndSwitchRendererBroadcastChangesTheRenderer() {
		MusicVisualizerWallpaperService service = Robolectric.buildService(MusicVisualizerWallpaperService.class)
				.create().get();
		assertTrue(service.onCreateEngine() instanceof WallpaperVisualizer);

		Intent intent = new Intent("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer");
		intent.addCategory("com.h6ah4i.android.music_visualizer2.intent.category.LIVE_WALLPAPER");
		// The renderer travels as the enum constant's name string.
		intent.putExtra("renderer", VisualizerType.Laser.name());
		service.sendBroadcast(intent);
		// Idling the main looper delivers the broadcast to the registered receiver before the
		// preference is read.
		shadowOf(Looper.getMainLooper()).idle();

		// A new preference set over the service context reads the value back from storage.
		assertEquals(VisualizerType.Laser, new DaydreamPreferenceSet(service).rendererPreferences.getRendererType());
		MainScreenHost.endGlThreads();
	}
}
