/*
 * Tests drive the built-in player service the way the app does: start-command intents, the
 * media-button receiver and the system "becoming noisy" broadcast. They check the queue position,
 * the playback engine, the media session, the foreground notification and the local play-state
 * broadcasts. setUp gives each of three file URIs 60 s of media info and stores them as the
 * persisted queue through a throwaway PlayingQueueManager. The service reads that queue when it is
 * created. Every step then idles the main looper, because the service's reaction runs as tasks
 * posted there. Timed cases advance the looper clock instead, which lets track ends and tap
 * windows pass.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.music_visualizer.ext_player_control.MusicServicePlayer;
import com.h6ah4i.android.music_visualizer.ext_player_control.PlaybackState;
import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.playing_queue.QueueItemState;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.music_visualizer.preference.storage.PackagePreferences;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BuiltInPlayerServiceTest {
	/**
	 * The Robolectric application; the service, the queue provider and the receivers all share it.
	 */
	private Context context;
	/**
	 * Each URI gets a duration of 60000 ms in setUp, so 61000 ms of clock runs past a track's end
	 * and 57000 ms leaves 3 s of it.
	 */
	private final Uri[] tracks = {
			Uri.parse("file:///music/a.mp3"),
			Uri.parse("file:///music/b.mp3"),
			Uri.parse("file:///music/c.mp3") };
	/**
	 * Holds the "playing" extra of every local play-state broadcast in arrival order, so the last
	 * element is the latest reported state; a missing extra counts as false.
	 */
	private final List<Boolean> playStates = new ArrayList<>();
	/**
	 * Kept so every command can be sent with withIntent and startCommand, which is how Robolectric
	 * hands a start intent to a service it created.
	 */
	private ServiceController<BuiltInPlayerService> controller;
	private BuiltInPlayerService service;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		for (Uri uri : tracks) {
			// A data source with no registered MediaInfo cannot be prepared by the shadow player,
			// which the unplayable-URI test relies on; 0 is the preparation delay, so preparing
			// completes on the next idle.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// Writes the three rows through the queue provider before the service exists, with repeat
		// off and sequential order, so the service's own queue starts from them.
		new PlayingQueueManager(context, null, PlayingQueueManager.REPEAT_NONE,
				PlayingQueueManager.ORDER_SEQUENTIAL).putSources(tracks);
		// Only in-process broadcasts sent through LocalBroadcastManager reach this receiver.
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				playStates.add(intent.getBooleanExtra("playing", false));
			}
		}, new IntentFilter(MusicIntents.ACTION_PLAY_STATE_CHANGED));
		// create() alone runs onCreate without a start command; playback begins only when a test
		// sends one.
		controller = Robolectric.buildService(BuiltInPlayerService.class).create();
		service = controller.get();
		idle();
	}

	/**
	 * Runs every main-looper task due at the current clock time without advancing the clock, so
	 * timed behaviour stays for idleFor.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void command(String command) {
		// All commands reuse start id 1; the tests never depend on stopSelf matching an id.
		controller.withIntent(MusicIntents.builtInPlayerIntent(command)).startCommand(0, 1);
		idle();
	}

	private Uri currentUri() {
		return service.getPlayingQueue().fillCurrentItem(new QueueItemState()).mediaUri;
	}

	/**
	 * Counts a requested start as playing; the tests expect it true after play or next and false
	 * after pause, stop or a failed prepare.
	 */
	private boolean playing() {
		return service.playbackEngine.isStartPending();
	}

	@Test
	public void playsTheQueueWithPauseNextPreviousAndSeek() {
		command("play");
		assertTrue(playing());
		assertEquals(tracks[0], currentUri());
		// The newest broadcast must report playing, not just any earlier one.
		assertTrue(playStates.get(playStates.size() - 1));
		Notification notification = shadowOf(service).getLastForegroundNotification();
		// its icons are the app's drawables, and with no album art the fallback picture shows
		assertNotNull(context.getDrawable(notification.getSmallIcon().getResId()));
		for (Notification.Action action : notification.actions) {
			assertNotNull(context.getDrawable(action.getIcon().getResId()));
		}
		assertNotNull(notification.getLargeIcon());
		// The media session mirrors the engine, so its controller must report STATE_PLAYING right
		// after play.
		assertEquals(PlaybackStateCompat.STATE_PLAYING,
				service.mediaSession.session.getController().getPlaybackState().getState());

		// The position travels as a long extra in milliseconds; 20000 lies inside the 60000 ms
		// track, so no clamping is involved.
		Intent seek = MusicIntents.builtInPlayerIntent("seek").putExtra("position", 20000L);
		controller.withIntent(seek).startCommand(0, 2);
		idle();
		assertEquals(20000, service.playbackEngine.getCurrentPosition());

		command("pause");
		assertFalse(playing());
		assertFalse(playStates.get(playStates.size() - 1));

		// Next is sent while paused, yet playback must resume on the second track.
		command("next");
		assertEquals(tracks[1], currentUri());
		assertTrue(playing());

		// With repeat off, previous from the second item lands on the first.
		command("previous");
		assertEquals(tracks[0], currentUri());
	}

	/**
	 * downTime doubles as the event time, and the service tells single, double and triple taps
	 * apart by it; the receiver is called directly rather than through a broadcast.
	 */
	private void mediaButton(int keyCode, long downTime) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
		intent.putExtra(Intent.EXTRA_KEY_EVENT,
				new KeyEvent(downTime, downTime, KeyEvent.ACTION_DOWN, keyCode, 0));
		new BuiltInPlayerMediaButtonEventReceiver().onReceive(context, intent);
		idle();
	}

	@Test
	public void mediaButtonsAndHeadsetActOnTheService() {
		// A play/pause key while stopped starts the queue.
		mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 0);
		assertTrue(playing());

		// two headset-hook presses within 300 ms are a double tap: next track
		mediaButton(KeyEvent.KEYCODE_HEADSETHOOK, 1000);
		// 1100 − 1000 = 100 ms, inside the 300 ms window.
		mediaButton(KeyEvent.KEYCODE_HEADSETHOOK, 1100);
		// 400 ms passes the tap window, so the pending double tap is acted on before the position
		// is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(tracks[1], currentUri());

		// a single press toggles play/pause once the tap window has passed
		mediaButton(KeyEvent.KEYCODE_HEADSETHOOK, 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(playing());

		// three quick presses go back a track at the third press
		mediaButton(KeyEvent.KEYCODE_HEADSETHOOK, 7000);
		mediaButton(KeyEvent.KEYCODE_HEADSETHOOK, 7100);
		mediaButton(KeyEvent.KEYCODE_HEADSETHOOK, 7200);
		// The third press acts at once: the track is already back to the first before any clock
		// advance.
		assertEquals(tracks[0], currentUri());
		// Closes this tap window so the next key press is not counted with these three.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

		// An explicit play key, unlike the toggle, only starts playback.
		mediaButton(KeyEvent.KEYCODE_MEDIA_PLAY, 9000);
		assertTrue(playing());
		// unplugging the headset pauses
		context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		idle();
		assertFalse(playing());
	}

	@Test
	public void repeatAndShuffleModesAreStoredAndPlayedInOrder() {
		command("setRepeat");
		// The repeat command both stores mode 1 in the application's player state and switches the
		// live queue to REPEAT_ALL.
		assertEquals(1, ((MusicVisualizerApplication) context).getPlayerState().getRepeatMode());
		assertEquals(PlayingQueueManager.REPEAT_ALL, service.getPlayingQueue().repeatMode);
		command("play");
		command("previous");
		// with repeat all, previous from the first item wraps to the last
		assertEquals(tracks[2], currentUri());

		command("setShuffle");
		// Shuffle follows the same pattern: stored as 1 and applied to the queue as ORDER_SHUFFLE.
		assertEquals(1, ((MusicVisualizerApplication) context).getPlayerState().getShuffleMode());
		assertEquals(PlayingQueueManager.ORDER_SHUFFLE, service.getPlayingQueue().orderMode);
	}

	@Test
	public void playingTrackHandsOverToTheNextAtItsEnd() {
		command("play");
		// 61000 ms passes the 60000 ms end of the first track, so completion advances to the
		// second and keeps playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(61000));
		assertEquals(tracks[1], currentUri());
		assertTrue(playing());
	}

	@Test
	public void removingOrMovingUpThePreparedNextTrackEndsTheQueueBeforeIt() {
		// Starts on the second of three tracks, so the prepared next one is the third.
		command("next");
		// 3 s before the end the next track is prepared and chained; it is then swiped off the queue
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(57000));
		PlayingQueueManager queue = service.getPlayingQueue();
		queue.removeItem(queue.fillNextItem(new QueueItemState()).itemId);
		// The remaining 3 s run out inside these 4000 ms; with the third track removed there is
		// nothing after the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		// with repeat off the queue ends there: stopped, back on its first track
		assertFalse(playing());
		assertEquals(tracks[0], service.currentMediaInfo.uri);

		// the chained next track moved to the top makes the playing one the last: the queue ends
		command("play");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(57000));
		// The queue is now a, b with a playing; moving b from position 1 to 0 gives b, a, leaving
		// the playing a last, so its end stops on the first row, b.
		queue.moveItem(1, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertFalse(playing());
		assertEquals(tracks[1], service.currentMediaInfo.uri);
	}

	@Test
	public void scrobblerAnnouncesStartPauseAndStop() {
		// Turns scrobbling on in the stored preferences the service reads, before any command.
		MiscPreferences misc = new MiscPreferences(context, new PackagePreferences(context));
		misc.preferences.edit().putBoolean(misc.useScrobblingKey, true).commit();
		command("play");
		command("pause");
		command("play");
		command("stop");
		List<Integer> states = new ArrayList<>();
		// Picks the scrobbler announcements out of all broadcasts sent by the application; a
		// missing "state" reads as -1 and would fail the checks.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.adam.aslfms.notify.playstatechanged".equals(intent.getAction())) {
				states.add(intent.getIntExtra("state", -1));
			}
		}
		// For play, pause, play, stop: the first announcement must be 0, a 2 must appear for the
		// pause, and the last, for the stop, must be 3.
		assertEquals(0, (int) states.get(0));
		assertTrue(states.contains(2));
		assertEquals(3, (int) states.get(states.size() - 1));
	}

	@Test
	public void stopSavesTheQueueStateAndStopsTheService() {
		command("next");
		// Taken after next, so the saved current item differs from the queue's first row.
		long current = service.getPlayingQueue().getCurrentItemId();
		command("stop");
		assertTrue(shadowOf(service).isStoppedBySelf());
		// the stop reaches the player's listeners: the media session and the notification
		assertEquals(PlaybackStateCompat.STATE_STOPPED,
				service.mediaSession.session.getController().getPlaybackState().getState());
		// The foreground notification must be removed along with stopping foreground.
		assertTrue(shadowOf(service).getNotificationShouldRemoved());
		// A fresh manager reads only what the provider stored, so a match proves the stop
		// persisted the current item.
		PlayingQueueManager restored = new PlayingQueueManager(context, null,
				PlayingQueueManager.REPEAT_NONE, PlayingQueueManager.ORDER_SEQUENTIAL);
		assertEquals(current, restored.getCurrentItemId());
	}

	@Test
	public void emptyQueueHasNothingToPlay() {
		// The running service is destroyed before the rows are deleted; the new one is then
		// created on an empty queue.
		controller.destroy();
		// A null selection deletes every queue row.
		context.getContentResolver().delete(PlayingQueueItemContract.CONTENT_URI, null, null);
		controller = Robolectric.buildService(BuiltInPlayerService.class).create();
		service = controller.get();
		idle();
		command("play");
		command("next");
		assertFalse(playing());
		// An empty queue reports 0 as its current item id, and neither play nor next starts
		// anything.
		assertEquals(0, service.getPlayingQueue().getCurrentItemId());
	}

	@Test
	public void unplayableUriLeavesThePlayerStopped() {
		// The intent's data names a file with no registered media info, so it cannot be prepared
		// and the test expects playback to stay stopped.
		Intent play = MusicIntents.builtInPlayerIntent("play").setData(Uri.parse("file:///music/missing.mp3"));
		controller.withIntent(play).startCommand(0, 3);
		idle();
		assertFalse(playing());
	}

	@Test
	public void playerControlCommandsTheServiceAndFollowsItsState() {
		// by default the app plays on the built-in player and controls it through the service
		BasePlayerControl control = ((MusicVisualizerApplication) context).getOrCreateController();
		assertTrue(control instanceof MusicServicePlayer);
		control.playPause();
		// The control may start the service with intents that carry no command extra; those are
		// skipped until the one with a command turns up.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (sent.getStringExtra("command") == null) {
			sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		}
		assertEquals("togglepause", sent.getStringExtra("command"));

		// Robolectric does not run started-service intents by itself, so the captured intent is
		// handed to the service here.
		controller.withIntent(sent).startCommand(0, 4);
		idle();
		assertTrue(playing());
		// The control learns the new state from the service's broadcasts, not from its own
		// request.
		assertEquals(PlaybackState.STATE_PLAYING, control.getPlayState());
		// the in-process broadcasts outlive this test's application: the next test's must miss it
		control.destroy();
	}
}
