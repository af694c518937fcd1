package com.h6ah4i.android.music_visualizer.builtin_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.h6ah4i.android.audio.player.PlaybackEngine;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueProviderContract;
import com.h6ah4i.android.music_visualizer.playing_queue.QueueItemState;
import com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackEngineQueueTest {
	private Context context;
	private Uri[] tracks;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class,
				PlayingQueueProviderContract.AUTHORITY);
		tracks = new Uri[] {
				Uri.parse("file:///music/a.mp3"),
				Uri.parse("file:///music/b.mp3"),
				Uri.parse("file:///music/c.mp3") };
		for (Uri uri : tracks) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
	}

	private PlaybackEngine startEngine(PlayingQueueManager queue) {
		PlaybackEngine engine = new PlaybackEngine(context, new PlayingQueueNavigator(queue), "unknown");
		engine.init();
		shadowOf(Looper.getMainLooper()).idle();
		return engine;
	}

	@Test
	public void playsQueueAndSkips() {
		PlayingQueueManager queue = new PlayingQueueManager(context, null,
				PlayingQueueManager.REPEAT_NONE, PlayingQueueManager.ORDER_SEQUENTIAL);
		queue.putSources(tracks);
		PlaybackEngine engine = startEngine(queue);

		assertEquals(tracks[0], queue.fillCurrentItem(new QueueItemState()).mediaUri);
		engine.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(engine.isStartPending());

		engine.seekTo(30000);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30000, engine.getCurrentPosition());

		engine.pausePlayback();
		assertFalse(engine.isStartPending());

		engine.playNextItem();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tracks[1], queue.fillCurrentItem(new QueueItemState()).mediaUri);
		assertTrue(engine.isStartPending());

		engine.playPreviousItem();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(tracks[0], queue.fillCurrentItem(new QueueItemState()).mediaUri);
	}
}
