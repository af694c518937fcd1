package com.h6ah4i.android.music_visualizer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueProviderContract;
import com.h6ah4i.android.stubs.MediaStoreStandIn;
import com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayingQueueEditorDialogFragmentTest {

    /** Stands for the main activity: it answers the editor's queue requests. */
    public static class HostActivity extends FragmentActivity implements ObjectLookup, PlayingQueueListener {
        final List<String> events = new ArrayList<String>();

        @Override
        public Object lookup(String classId) {
            return PlayingQueueEditorDialogFragment.TAG.equals(classId) ? this : null;
        }

        @Override
        public boolean handleItemClick(long streamId) {
            events.add("play " + streamId);
            return true;
        }

        @Override
        public boolean handleItemLongClick(long streamId) {
            return false;
        }

        @Override
        public void removeItem(long streamId) {
            events.add("remove " + streamId);
        }

        @Override
        public void moveItem(int fromPosition, int toPosition) {
            events.add("move " + fromPosition + ">" + toPosition);
        }
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void editorListsTheQueueAndPlaysTheTappedItem() {
        MediaStoreStandIn.install();
        Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class, PlayingQueueProviderContract.AUTHORITY);
        long[] trackIds = new long[2];
        String[] titles = {"First", "Second"};
        for (int i = 0; i < titles.length; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Audio.Media.TITLE, titles[i]);
            v.put(MediaStore.Audio.Media.ARTIST, "Anna");
            v.put(MediaStore.Audio.Media.ALBUM, "One");
            v.put(MediaStore.Audio.Media.DURATION, 180000);
            trackIds[i] = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
        }
        // the app's playing queue is the built-in player's, once the app binds it
        MusicVisualizerApplication app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BuiltInPlayerService.class),
                Robolectric.buildService(BuiltInPlayerService.class).create().get().onBind(null));
        app.startBuiltInPlayerService();
        ShadowLooper.idleMainLooper();
        app.getPlayingQueue()
                .addByIds(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, trackIds);

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PlayingQueueEditorDialogFragment.newInstance().show(host.getSupportFragmentManager(), PlayingQueueEditorDialogFragment.TAG);
        host.getSupportFragmentManager().executePendingTransactions();
        settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = ((PlayingQueueEditorDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(PlayingQueueEditorDialogFragment.TAG)).listView;
        assertEquals(2, list.getAdapter().getCount());

        long secondId = list.getAdapter().getItemId(1);
        list.performItemClick(null, 1, secondId);
        settle();
        assertEquals("play " + secondId, host.events.get(0));
        assertFalse(dialog.isShowing());
    }
}
