package com.h6ah4i.android.music_visualizer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.opengles.GlThread;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** What the phone does around the main screen in the tests: its surfaces, the player it binds, the library. */
public final class MainScreenHost {
	private MainScreenHost() {
	}

	public static void idle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			ShadowLooper.idleMainLooper();
		}
	}

	private static void collectSurfaces(View view, List<SurfaceView> out) {
		if (view instanceof SurfaceView) {
			out.add((SurfaceView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectSurfaces(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Starts the launcher and gives its GL views a surface, as the display would: the GL test
	 * view reports on the GL stand-in, then the visualizer view starts on its own GL thread.
	 */
	public static MusicVisualizerMainActivity start() throws InterruptedException {
		return start(new Intent(Intent.ACTION_MAIN));
	}

	public static MusicVisualizerMainActivity start(Intent intent) throws InterruptedException {
		MusicVisualizerMainActivity activity = Robolectric.buildActivity(MusicVisualizerMainActivity.class,
				intent).setup().get();
		idle();
		showSurfaces(activity.getWindow().getDecorView(), 480, 800);
		return activity;
	}

	/**
	 * Gives each surface view of the window a surface of the size, as the display would, until no
	 * new one appears (the GL test view reports, then the visualizer view is inflated).
	 */
	public static void showSurfaces(View root, int width, int height) throws InterruptedException {
		List<SurfaceView> done = new ArrayList<>();
		for (int round = 0; round < 4; round++) {
			List<SurfaceView> surfaces = new ArrayList<>();
			collectSurfaces(root, surfaces);
			surfaces.removeAll(done);
			if (surfaces.isEmpty()) {
				break;
			}
			for (SurfaceView view : surfaces) {
				done.add(view);
				if (view instanceof SurfaceHolder.Callback) {
					((SurfaceHolder.Callback) view).surfaceCreated(view.getHolder());
					((SurfaceHolder.Callback) view).surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, width, height);
				}
			}
			idle();
		}
	}

	/** A window that leaves the screen loses its surfaces, as on the phone. */
	public static void hideSurfaces(View root) {
		List<SurfaceView> surfaces = new ArrayList<>();
		collectSurfaces(root, surfaces);
		for (SurfaceView view : surfaces) {
			if (view instanceof SurfaceHolder.Callback) {
				((SurfaceHolder.Callback) view).surfaceDestroyed(view.getHolder());
			}
		}
	}

	/**
	 * The app's playing queue is the built-in player's once the app binds it: binds a real player
	 * service, on which each track plays three minutes.
	 */
	public static BuiltInPlayerService bindBuiltInPlayer() {
		MusicVisualizerApplication app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		BuiltInPlayerService player = Robolectric.buildService(BuiltInPlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, BuiltInPlayerService.class), player.onBind(null));
		app.startBuiltInPlayerService();
		ShadowLooper.idleMainLooper();
		return player;
	}

	/** Selects the main screen's menu item and opens the screen it starts, with its intent, as the phone would. */
	public static <T extends Activity> ActivityController<T> openFromMenu(MusicVisualizerMainActivity main, int menuItemId,
			Class<T> screen) {
		shadowOf(main).clickMenuItem(menuItemId);
		ActivityController<T> opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup();
		ShadowLooper.idleMainLooper();
		return opened;
	}

	/** Adds a three-minute track to the media library stand-in and returns its id. */
	public static long addTrack(String title, String artist, String album, String genre) {
		return addTrack(title, artist, album, genre, null, 180000, null);
	}

	/** Adds a track of the file (data), its length (ms) and its album's art to the media library stand-in. */
	public static long addTrack(String title, String artist, String album, String genre, String data,
			long duration, String albumArt) {
		ContentValues v = new ContentValues();
		v.put(MediaStore.Audio.Media.TITLE, title);
		v.put(MediaStore.Audio.Media.ARTIST, artist);
		v.put(MediaStore.Audio.Media.ALBUM, album);
		v.put(MediaStore.Audio.Media.DURATION, duration);
		v.put(MediaStore.Audio.Media.DATA, data);
		if (genre != null) {
			v.put("genre", genre);
		}
		if (albumArt != null) {
			v.put("album_art", albumArt);
		}
		return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
	}

	/**
	 * The main screen's player control listens on the process-wide LocalBroadcastManager; it is
	 * released as the app releases a control it replaces, so that later tests' broadcasts miss it.
	 */
	public static void releasePlayerControl() {
		MusicVisualizerApplication app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
		if (app.playerController != null) {
			app.playerController.destroy();
		}
	}

	/**
	 * Ends the GL threads that the test's screens, wallpaper or dream started, as their views' or
	 * engine's end would, so that no thread drawing a finished test's screen holds it in memory.
	 */
	public static void endGlThreads() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof GlThread) {
				((GlThread) thread).requestExitAndWait();
			}
		}
	}
}
