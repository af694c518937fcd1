/*
 * Drives the main screen, the home-screen widget and the media chooser against a real built-in
 * player service bound to the app. Each test fills the media library and the queue, presses a
 * control, and then hands the service commands the app started to their services, because
 * Robolectric only records them. It then reads the player's queue and engine to check what was
 * played, sought or switched. Setup installs the library and queue providers before it adds tracks
 * and binds the player, and teardown releases the player control and ends GL threads so that later
 * tests start clean.
 */
package com.h6ah4i.android.music_visualizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.audio_chooser.AudioChooserFragmentActivity;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.core.MusicServiceCommandHandlerService;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;
import com.h6ah4i.android.music_visualizer.preference.settings.MediaChooserState;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueProviderContract;
import com.h6ah4i.android.music_visualizer.playing_queue.QueueItemState;
import com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider;
import com.h6ah4i.android.music_visualizer.widget.MusicVisualizerAppWidget4x1Provider;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.stubs.MediaStoreStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's player jobs, from the app's start to the built-in player service that the
 * app binds: service commands the app starts are handed to the services, as the phone would.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPlayerJobsTest {
    private MusicVisualizerApplication app;
    private BuiltInPlayerService player;
    /**
     * Ids of the two library tracks in the order they were added; tests compare the playing media
     * URI with these.
     */
    private long[] trackIds = new long[2];
    /**
     * Start id handed to the player's onStartCommand; each delivered command gets the next value,
     * starting at 1.
     */
    private int startId;

    @Before
    public void setUp() throws InterruptedException {
        // The library must exist before the tracks are inserted, and the queue provider must be
        // registered under its authority for the queue's content URIs to reach it in this test.
        MediaStoreStandIn.install();
        Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class, PlayingQueueProviderContract.AUTHORITY);
        app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
        trackIds[0] = MainScreenHost.addTrack("First", "Anna", "One", null);
        trackIds[1] = MainScreenHost.addTrack("Second", "Anna", "One", null);
        // Bound after the tracks are added; the host gives each track a length of 180000 ms.
        player = MainScreenHost.bindBuiltInPlayer();
        MainScreenHost.idle();
    }

    @After
    public void releasePlayerControl() {
        MainScreenHost.releasePlayerControl();
        MainScreenHost.endGlThreads();
    }


    /** Hands each started service command to its service, until none is left. */
    private void deliverCommands() throws InterruptedException {
        Intent intent;
        // Robolectric records service starts without running them. The loop reads the queue again
        // after each command, so commands that a delivered command starts are handed on in the
        // same call.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // An intent without a component gets the empty name, matches neither branch and is
            // dropped.
            String service = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
            if (service.equals(BuiltInPlayerService.class.getName())) {
                // The one player instance keeps its state across commands, and the pre-increment
                // gives it start ids 1, 2, 3 and so on.
                player.onStartCommand(intent, 0, ++startId);
            } else if (service.equals(MusicServiceCommandHandlerService.class.getName())) {
                // The handler service is built anew for each intent, so it carries nothing from
                // one command to the next.
                Robolectric.buildService(MusicServiceCommandHandlerService.class, intent).create().startCommand(0, 1);
            }
            // Lets main-looper work posted by this command run before the next intent is read.
            MainScreenHost.idle();
        }
    }

    private MusicVisualizerMainActivity startMainScreen() throws InterruptedException {
        MusicVisualizerMainActivity activity = Robolectric.buildActivity(MusicVisualizerMainActivity.class).setup().get();
        MainScreenHost.idle();
        return activity;
    }

    /** The list of the chooser's shown page. */
    private static ListView shownList(View view) {
        // Only a shown list with rows counts, which skips the chooser's pages that are off screen
        // or empty; the depth-first search returns the first such list, or null.
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter().getCount() > 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = shownList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private Uri playingUri() {
        // fillCurrentItem fills a fresh QueueItemState, and its mediaUri names the queue's current
        // track.
        return player.getPlayingQueue().fillCurrentItem(new QueueItemState()).mediaUri;
    }

    @Test
    public void trackPickedInTheMediaChooserIsQueuedAndPlayed() throws InterruptedException {
        // the chooser opens on its songs page
        MediaChooserState chooserSettings = app.getSettingsStore().mediaChooserState;
        // Committed before the main screen starts, so the chooser reads the songs page as its
        // first page.
        chooserSettings.preferences.edit().putString(chooserSettings.initialPageKey,
                app.getString(R.string.pageid_media_chooser_page_songs)).commit();
        MusicVisualizerMainActivity activity = startMainScreen();

        shadowOf(activity).clickMenuItem(R.id.menu_choose_media);
        Intent chooserIntent = shadowOf(activity).getNextStartedActivity();
        AudioChooserFragmentActivity chooser =
                Robolectric.buildActivity(AudioChooserFragmentActivity.class, chooserIntent).setup().get();
        MainScreenHost.idle();
        ListView list = shownList(chooser.getWindow().getDecorView());
        // the page shows a letter separator above each song: the second song is tapped
        int row = 0;
        // Separator rows shift the positions, so the loop walks the adapter until a row's id
        // equals the second track's id. The track must be in the list.
        while (list.getAdapter().getItemId(row) != trackIds[1]) {
            row++;
        }
        list.performItemClick(list.getChildAt(row), row, trackIds[1]);
        // Tapping a song ends the chooser with RESULT_OK and an intent that carries the choice.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());

        // The result is handed back to the main screen by hand, as the system does when the
        // chooser closes.
        shadowOf(activity).receiveResult(chooserIntent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Advances the main looper's clock by 200 ms, so that work posted with a delay can run.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        MainScreenHost.idle();
        deliverCommands();

        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds[1]),
                playingUri());
        // The chosen track became current, and the player was asked to start it.
        assertTrue(player.playbackEngine.isStartPending());
    }

    @Test
    public void controlBarSeekBarSeeksThePlayingTrack() throws InterruptedException {
        // The queue is filled before the screen starts, so the first play press plays the first
        // track.
        app.getPlayingQueue().addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds);
        MusicVisualizerMainActivity activity = startMainScreen();
        activity.findViewById(R.id.media_control_play_pause).performClick();
        deliverCommands();

        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.media_seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The listener is driven in the order a drag produces it: touch starts, progress moves to
        // 60000 ms of the 180000 ms track, touch stops.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(60000);
        listener.onStopTrackingTouch(seekBar);
        deliverCommands();

        assertEquals(60000, player.playbackEngine.getCurrentPosition());
    }

    @Test
    public void withRepeatOffTheQueueStopsAtItsEndAndOneTapPlaysAgain() throws InterruptedException {
        // Tracks last only 3000 ms here, so a four-second idle carries the second track past its
        // end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        app.getPlayingQueue().addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds);
        MusicVisualizerMainActivity activity = startMainScreen();
        ImageButton playPause = (ImageButton) activity.findViewById(R.id.media_control_play_pause);
        playPause.performClick();
        deliverCommands();
        // Moves to the second and last track, so its end is the end of the queue.
        activity.findViewById(R.id.media_control_next).performClick();
        deliverCommands();

        // the last track ends: the player waits on the first, and the bar offers play
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        MainScreenHost.idle();
        // With repeat off the queue wraps back to its first track but leaves it unstarted, and the
        // button shows the play icon again.
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds[0]),
                playingUri());
        assertFalse(player.playbackEngine.isStartPending());
        assertEquals(R.drawable.ic_mediactrl_play, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        // One tap on play starts the waiting first track again.
        playPause.performClick();
        deliverCommands();
        assertTrue(player.playbackEngine.isStartPending());
    }

    @Test
    public void shuffleAndRepeatButtonsChangeThePlayersModes() throws InterruptedException {
        // the built-in player's control offers shuffle and repeat on the control bar
        MusicVisualizerMainActivity activity = startMainScreen();
        // Drains the commands sent while the screen launched, so that the changes read below
        // follow from the button presses.
        deliverCommands();

        activity.findViewById(R.id.media_control_shuffle).performClick();
        deliverCommands();
        // Shuffle toggles: the first tap sets shuffle order, the second goes back to sequential.
        assertEquals(PlayingQueueManager.ORDER_SHUFFLE, player.getPlayingQueue().orderMode);

        activity.findViewById(R.id.media_control_shuffle).performClick();
        deliverCommands();
        assertEquals(PlayingQueueManager.ORDER_SEQUENTIAL, player.getPlayingQueue().orderMode);

        activity.findViewById(R.id.media_control_repeat).performClick();
        deliverCommands();
        // One tap moves repeat from the queue's starting mode to REPEAT_ALL.
        assertEquals(PlayingQueueManager.REPEAT_ALL, player.getPlayingQueue().repeatMode);
    }

    @Test
    public void homeScreenWidgetButtonsCommandThePlayer() throws Exception {
        app.getPlayingQueue().addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Creates one widget of the 4x1 layout, whose id is ids[0].
        int[] ids = shadowOf(manager).createWidgets(MusicVisualizerAppWidget4x1Provider.class,
                R.layout.appwidget_layout_4x1_black_text, 1);
        // Five rounds of the host's idle make fifty main-looper idles spread over about 1.5 s,
        // which gives the widget's update time to run.
        for (int i = 0; i < 5; i++) {
            MainScreenHost.idle();
        }
        deliverCommands();
        View widget = shadowOf(manager).getViewFor(ids[0]);
        // a new widget shows the player's track at once
        assertEquals("First", ((TextView) widget.findViewById(R.id.textTitle)).getText().toString());

        widget.findViewById(R.id.buttonPlayPause).performClick();
        deliverCommands();
        assertTrue(player.playbackEngine.isStartPending());

        // Next moves from the first track to the second.
        widget.findViewById(R.id.buttonNext).performClick();
        deliverCommands();
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds[1]),
                playingUri());

        widget.findViewById(R.id.buttonRepeat).performClick();
        deliverCommands();
        assertEquals(PlayingQueueManager.REPEAT_ALL, player.getPlayingQueue().repeatMode);
    }
}
