/*
 * Starts the main screen the way the launcher and the display would, then checks what it shows and
 * what it sends. The checks cover the first-launch dialog, the visualizer engine capturing the
 * player's audio session, its menus, and the double back press to leave. They also cover the
 * playing track's cover, title and artist, and the service commands sent by the control bar, by a
 * launch intent and by swipes. Each test ends by releasing the player control and ending GL
 * threads, so that no screen outlives its test.
 */
package com.h6ah4i.android.music_visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;
import android.widget.ViewSwitcher;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.h6ah4i.android.audio_chooser.AudioChooserFragmentActivity;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.overlay_controls.MediaControlBar;
import com.h6ah4i.android.music_visualizer.preference.MusicVisualizerPreferenceActivity;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueProviderContract;
import com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider;
import com.h6ah4i.android.music_visualizer.preference.settings.AppState;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.music_visualizer_about.MusicVisualizerAboutScreenActivity;
import com.h6ah4i.android.stubs.MediaStoreStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * NATIVE graphics mode makes Robolectric decode and draw bitmaps for real, so the thumbnail's
 * top-left pixel can be read back as red.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicVisualizerMainActivityTest {

	@After
	public void releasePlayerControl() {
		MainScreenHost.releasePlayerControl();
		MainScreenHost.endGlThreads();
	}

	@Test
	public void startsWithTheVisualizerRunningAndTheFirstLaunchDialog() throws Exception {
		MusicVisualizerMainActivity activity = MainScreenHost.start();

		// The host gave the screen its surfaces, so the visualizer engine is expected to be
		// running already.
		assertTrue(activity.isEngineRunning());
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("NotifyLaunchFirstTimeDialogFragment"));
		AppState appState = ((MusicVisualizerApplication) activity.getApplication()).getSettingsStore().appState;
		assertTrue(appState.isFirstLaunchMessageDisplayed());
		// The player service answers the bind after the screen is up, as it does when it is made
		// again under it: the visualizer captures the session that the service reports.
		BuiltInPlayerService player = Robolectric.buildService(BuiltInPlayerService.class).create().get();
		// Each connection the app has bound is answered by hand with the binder of a freshly
		// created player.
		for (ServiceConnection connection : shadowOf(activity.getApplication()).getBoundServiceConnections()) {
			connection.onServiceConnected(new ComponentName(activity, BuiltInPlayerService.class), player.onBind(null));
		}
		MainScreenHost.idle();
		// After the late bind, the visualizer must capture the audio session of that player's
		// engine.
		assertEquals(player.playbackEngine.getAudioSessionId(), activity.engineView.controller.visualizer.getAudioSessionId());
	}

	@Test
	public void menuItemsOpenTheirScreens() throws Exception {
		MusicVisualizerMainActivity activity = MainScreenHost.start();

		// getNextStartedActivity returns each started activity once, in order, so each check reads
		// the screen that the click just before it opened.
		shadowOf(activity).clickMenuItem(R.id.menu_preferences);
		assertEquals(MusicVisualizerPreferenceActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menu_about);
		assertEquals(MusicVisualizerAboutScreenActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.menu_choose_media);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(AudioChooserFragmentActivity.class.getName(), chooser.getComponent().getClassName());
		assertNotNull(chooser.getParcelableExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_ARGS));
		shadowOf(activity).clickMenuItem(R.id.menu_choose_renderer);
		shadowOf(activity).clickMenuItem(R.id.menu_playing_queue);
		// Lets the fragment transactions of both dialogs commit before their tags are looked up.
		MainScreenHost.idle();
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ChooserRendererDialogFragment"));
		assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PlayingQueueEditorDialogFragment"));
	}

	@Test
	public void backAsksAgainAfterTheScreenPausedWhileItsToastShowed() throws Exception {
		// The controller is kept so that the lifecycle can be stepped through below.
		ActivityController<MusicVisualizerMainActivity> controller = Robolectric.buildActivity(
				MusicVisualizerMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		MusicVisualizerMainActivity activity = controller.get();
		MainScreenHost.idle();

		// The first back press only shows the exit toast; the screen stays.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// another screen comes to the front while "Press back again to exit" shows; its pause
		// cancels the toast, so the next back shows it again instead of leaving
		controller.pause().stop().restart().start().resume();
		MainScreenHost.idle();
		// After the pause and resume, this press counts as a first press again and shows the
		// toast.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		// A second press while the toast shows finishes the screen.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playingTracksCoverThumbnailTitleAndArtistShowBelowTheActionBar() throws Exception {
		// The library and the queue provider must exist before the track is inserted and queued.
		MediaStoreStandIn.install();
		Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class, PlayingQueueProviderContract.AUTHORITY);
		File art = File.createTempFile("cover", ".png");
		art.deleteOnExit();
		// A 64 by 64 all-red PNG is written to a temporary file, and its path goes into the
		// track's album_art column.
		Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		try (FileOutputStream os = new FileOutputStream(art)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		ContentValues track = new ContentValues();
		track.put(MediaStore.Audio.Media.TITLE, "Night Drive");
		track.put(MediaStore.Audio.Media.ARTIST, "The Band");
		track.put(MediaStore.Audio.Media.ALBUM, "Roads");
		track.put("album_art", art.getPath());
		Application app = RuntimeEnvironment.getApplication();
		long id = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, track));
		// The player is bound before the queue is filled, so the track becomes the built-in
		// player's.
		MainScreenHost.bindBuiltInPlayer();
		((MusicVisualizerApplication) app).getPlayingQueue().addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new long[] { id });
		// "Advanced info" on: the fps line shows too
		com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences misc =
				((MusicVisualizerApplication) app).getSettingsStore().miscPreferences;
		// With advanced info on, the fps view is laid out, and its position is checked with the
		// rest.
		misc.preferences.edit().putBoolean(misc.advancedInfoKey, true).commit();

		MusicVisualizerMainActivity activity = MainScreenHost.start();

		assertEquals("Night Drive", ((TextView) activity.findViewById(R.id.info_title)).getText().toString());
		assertEquals("by The Band", ((TextView) activity.findViewById(R.id.info_artist)).getText().toString());
		ImageView thumbnail = (ImageView) ((ViewSwitcher) activity.findViewById(R.id.coverArtThumbnailImage)).getCurrentView();
		assertTrue(thumbnail.isShown());
		assertEquals(Color.RED, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(0, 0));
		int[] thumbnailXy = new int[2];
		// The first pass checks the default layout, with the thumbnail at the right; the second
		// checks it after Settings moves the thumbnail to the top left.
		for (boolean left : new boolean[] { false, true }) {
			if (left) {
				// Settings moves the thumbnail to the top left; the screen resumes with it there
				com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences general =
						((MusicVisualizerApplication) app).getSettingsStore().generalPreferences;
				general.preferences.edit().putString(general.coverArtThumbnailPositionKey, "top|left").commit();
				// Pausing and resuming the screen makes it apply the changed position before the
				// views are measured again.
				androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
				androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
				MainScreenHost.idle();
			}
			thumbnail.getLocationInWindow(thumbnailXy);
			for (int view : new int[] { R.id.coverArtThumbnailImage, R.id.info_title, R.id.info_artist, R.id.advanced_info_fps }) {
				int[] xy = new int[2];
				activity.findViewById(view).getLocationInWindow(xy);
				// Each view's top must be at or below the action bar's height, in window
				// coordinates.
				assertTrue(xy[1] >= activity.getActionBar().getHeight());
				// on the screen (a layer held between both of the thumbnail's sides has no width)
				assertTrue(activity.findViewById(view).getGlobalVisibleRect(new android.graphics.Rect()));
				// beside the thumbnail (top right, then top left), not under it
				assertTrue(view == R.id.coverArtThumbnailImage || (left ? xy[0] >= thumbnailXy[0] + thumbnail.getWidth()
						: xy[0] + activity.findViewById(view).getWidth() <= thumbnailXy[0]));
			}
		}
	}

	/**
	 * Reads started services in order and drops those without a command extra, so a call consumes
	 * everything up to and including the first command. It returns null once none is left.
	 */
	private static String nextCommand(android.app.Application app) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			if (intent.hasExtra("command")) {
				return intent.getStringExtra("command");
			}
		}
		return null;
	}

	@Test
	public void controlBarButtonsCommandTheBuiltInPlayer() throws Exception {
		MusicVisualizerMainActivity activity = MainScreenHost.start();
		android.app.Application app = activity.getApplication();
		// The empty loop drains the services started during launch, so nextCommand then sees only
		// the ones the buttons send.
		while (shadowOf(app).getNextStartedService() != null) {
		}

		activity.findViewById(R.id.media_control_play_pause).performClick();
		assertEquals("togglepause", nextCommand(app));
		activity.findViewById(R.id.media_control_next).performClick();
		assertEquals("next", nextCommand(app));
		activity.findViewById(R.id.media_control_previous).performClick();
		assertEquals("previous", nextCommand(app));
	}

	@Test
	public void mediaFileGivenAtLaunchIsPlayedOnce() throws Exception {
		Uri song = Uri.parse("file:///sdcard/Music/song.mp3");
		MusicVisualizerMainActivity activity = MainScreenHost.start(new Intent(Intent.ACTION_VIEW, song));

		Intent play = null;
		Intent intent;
		// Keeps the last play command among all the started services; the one given at launch must
		// be there, or play stays null.
		while ((intent = shadowOf(activity.getApplication()).getNextStartedService()) != null) {
			if ("play".equals(intent.getStringExtra("command"))) {
				play = intent;
			}
		}
		assertEquals(song, play.getData());
		// The data is taken off the intent so that a recreated screen does not play it again.
		assertEquals(null, activity.getIntent().getData());
	}

	@Test
	public void leftStrokeOnTheVisualizerPlaysTheNextTrack() throws Exception {
		MusicVisualizerMainActivity activity = MainScreenHost.start();
		android.app.Application app = activity.getApplication();
		while (shadowOf(app).getNextStartedService() != null) {
		}
		// as the first-launch message says
		AlertDialog welcome = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("NotifyLaunchFirstTimeDialogFragment")).getDialog();
		assertTrue(shadowOf(welcome).getMessage().toString().contains("swipe left for the next track"));

		// The swipe goes down at x 300, moves left in fourteen 20 px steps to x 20, and lifts 300
		// ms after it began, all at y 235: 280 px to the left.
		long t = android.os.SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 235, 0));
		for (int x = 280; x >= 20; x -= 20) {
			activity.onTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, 235, 0));
		}
		activity.onTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 235, 0));

		assertEquals("next", nextCommand(app));
	}

	@Test
	public void strokeThatHidesTheUiHidesTheControlBar() throws Exception {
		MusicVisualizerMainActivity activity = MainScreenHost.start();
		AppState appState = ((MusicVisualizerApplication) activity.getApplication()).getSettingsStore().appState;

		// Gesture 3 hides the controls and remembers it; gesture 4 brings them back.
		activity.onComplete(3);
		// Lets the hide run on the main looper before the stored flag and the bar are read.
		MainScreenHost.idle();
		// The default of true means a missing key fails the check; only a stored false passes.
		assertFalse(appState.preferences.getBoolean(appState.mediaControlBarVisibleKey, true));
		// The bar goes once its hide animation ends.
		assertEquals(View.GONE, ((MediaControlBar) activity.findViewById(R.id.mediaControlBar)).getUndelayedVisibility());

		activity.onComplete(4);
		// Here the default is false, so only a stored true passes.
		assertTrue(appState.preferences.getBoolean(appState.mediaControlBarVisibleKey, false));
	}
}
