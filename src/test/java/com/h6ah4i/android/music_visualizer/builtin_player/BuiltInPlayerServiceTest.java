package com.h6ah4i.android.music_visualizer.builtin_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.playing_queue.QueueItemState;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(application = PlayerTestApplication.class)
public class BuiltInPlayerServiceTest {
	private Context context;
	private final Uri[] tracks = {
			Uri.parse("file:///music/a.mp3"),
			Uri.parse("file:///music/b.mp3"),
			Uri.parse("file:///music/c.mp3") };
	private final List<Boolean> playStates = new ArrayList<>();
	private ServiceController<BuiltInPlayerService> controller;
	private BuiltInPlayerService service;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		for (Uri uri : tracks) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		new PlayingQueueManager(context, null, PlayingQueueManager.REPEAT_NONE,
				PlayingQueueManager.ORDER_SEQUENTIAL).putSources(tracks);
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				playStates.add(intent.getBooleanExtra("playing", false));
			}
		}, new IntentFilter(MusicIntents.ACTION_PLAY_STATE_CHANGED));
		controller = Robolectric.buildService(BuiltInPlayerService.class).create();
		service = controller.get();
		idle();
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void command(String command) {
		controller.withIntent(MusicIntents.builtInPlayerIntent(command)).startCommand(0, 1);
		idle();
	}

	private Uri currentUri() {
		return service.getPlayingQueue().fillCurrentItem(new QueueItemState()).mediaUri;
	}

	private boolean playing() {
		return service.playbackEngine.isStartPending();
	}

	@Test
	public void playsTheQueueWithPauseNextPreviousAndSeek() {
		command("play");
		assertTrue(playing());
		assertEquals(tracks[0], currentUri());
		assertTrue(playStates.get(playStates.size() - 1));
		assertNotNull(shadowOf(service).getLastForegroundNotification());

		Intent seek = MusicIntents.builtInPlayerIntent("seek").putExtra("position", 20000L);
		controller.withIntent(seek).startCommand(0, 2);
		idle();
		assertEquals(20000, service.playbackEngine.getCurrentPosition());

		command("pause");
		assertFalse(playing());
		assertFalse(playStates.get(playStates.size() - 1));

		command("next");
		assertEquals(tracks[1], currentUri());
		assertTrue(playing());

		command("previous");
		assertEquals(tracks[0], currentUri());
	}
}
