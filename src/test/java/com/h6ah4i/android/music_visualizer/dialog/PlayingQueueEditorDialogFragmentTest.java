/*
 * Tests the playing-queue editor as the main screen shows it. The queue provider is registered and
 * two tracks are added and queued by id. The built-in player is bound so the test can see which
 * item becomes current. The activity opens the editor from its menu. Then the test checks the
 * editor lists every queued item, and that tapping one makes it the player's current item and
 * closes the dialog.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.provider.MediaStore;
import android.widget.ListView;

import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueProviderContract;
import com.h6ah4i.android.stubs.MediaStoreStandIn;
import com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.music_visualizer2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayingQueueEditorDialogFragmentTest {


    /**
     * JUnit runs this after each test even when an assertion throws, so the shared player control
     * and GL threads are released in every case.
     */
    @After
    public void releasePlayerControl() {
        MainScreenHost.releasePlayerControl();
        MainScreenHost.endGlThreads();
    }

    @Test
    public void editorListsTheQueueAndPlaysTheTappedItem() throws InterruptedException {
        MediaStoreStandIn.install();
        // Registers the queue provider under its authority so the app's queue reads and writes
        // reach it inside Robolectric.
        Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class, PlayingQueueProviderContract.AUTHORITY);
        // The returned ids are media-store ids, later turned into queue rows with the external
        // audio content URI.
        long[] trackIds = {
                MainScreenHost.addTrack("First", "Anna", "One", null),
                MainScreenHost.addTrack("Second", "Anna", "One", null),
        };
        MusicVisualizerApplication app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
        // The bound service is kept so the tap's effect can be read from the player's own queue.
        BuiltInPlayerService player = MainScreenHost.bindBuiltInPlayer();
        app.getPlayingQueue()
                .addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds);

        // the main screen opens the editor from its menu and answers its requests
        MusicVisualizerMainActivity host = Robolectric.buildActivity(MusicVisualizerMainActivity.class).setup().get();
        MainScreenHost.idle();
        // Each menu click or tap is followed by idling so the fragment transaction and the
        // dialog's callbacks run.
        shadowOf(host).clickMenuItem(R.id.menu_playing_queue);
        MainScreenHost.idle();

        PlayingQueueEditorDialogFragment editor = (PlayingQueueEditorDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(PlayingQueueEditorDialogFragment.TAG);
        AlertDialog dialog = (AlertDialog) editor.getDialog();
        ListView list = editor.listView;
        // One row per queued track.
        assertEquals(2, list.getAdapter().getCount());

        // The adapter's id for row 1 is the queue item id, and it is passed as the click's id; the
        // view argument may be null for this listener.
        long secondId = list.getAdapter().getItemId(1);
        list.performItemClick(null, 1, secondId);
        MainScreenHost.idle();
        // The player's queue must now have the tapped item as current, proving the request went
        // from the dialog through the host to the service.
        assertEquals(secondId, player.getPlayingQueue().getCurrentItemId());
        assertFalse(dialog.isShowing());
    }
}
