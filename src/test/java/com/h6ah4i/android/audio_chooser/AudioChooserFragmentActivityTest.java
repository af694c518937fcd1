package com.h6ah4i.android.audio_chooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.h6ah4i.android.music_visualizer.core.ChooserTestApplication;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueProviderContract;
import com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider;
import com.h6ah4i.android.stubs.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = ChooserTestApplication.class)
public class AudioChooserFragmentActivityTest {
    private long[] trackIds;

    @Before
    public void setUp() {
        MediaStoreStandIn.install();
        Robolectric.setupContentProvider(MediaPlayingQueueContentProvider.class,
                PlayingQueueProviderContract.AUTHORITY);
        trackIds = new long[] {
                addTrack("Blue Sky", "Anna", "First", "Pop"),
                addTrack("Green Field", "Anna", "First", "Pop"),
                addTrack("Red Sun", "Bert", "Second", "Rock"),
        };
    }

    private long addTrack(String title, String artist, String album, String genre) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, artist);
        v.put(MediaStore.Audio.Media.ALBUM, album);
        v.put(MediaStore.Audio.Media.DURATION, 180000);
        v.put("genre", genre);
        return ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));
    }

    private static ActivityController<AudioChooserFragmentActivity> launch(FragmentId... pages) {
        AudioChooserLaunchArgs args = new AudioChooserLaunchArgs();
        args.fragIds = new int[pages.length];
        for (int i = 0; i < pages.length; i++) {
            args.fragIds[i] = pages[i].ordinal();
        }
        args.primaryFragIndex = pages[0].ordinal();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioChooserFragmentActivity.class);
        intent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_ARGS, args);
        ActivityController<AudioChooserFragmentActivity> controller =
                Robolectric.buildActivity(AudioChooserFragmentActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static ListView currentList(AudioChooserFragmentActivity activity) {
        ShadowLooper.idleMainLooper();
        return (ListView) activity.mPagerAdapter.getCurrentFragment().getView()
                .findViewById(android.R.id.list);
    }

    @Test
    public void songsTabListsTheLibraryAndPickReturnsTheTrack() {
        AudioChooserFragmentActivity activity = launch(FragmentId.FRAG_ID_SONGS,
                FragmentId.FRAG_ID_ARTISTS).get();

        assertEquals(2, activity.mPagerAdapter.getCount());
        assertEquals("Songs", activity.mPagerAdapter.getPageTitle(0));

        ListView list = currentList(activity);
        assertEquals(3, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AudioChooserResultData data = shadowOf(activity).getResultIntent()
                .getParcelableExtra(AudioChooserFragmentActivity.EXTRA_RESULT_DATA);
        assertArrayEquals(new long[] { trackIds[0] }, data.ids);
    }
}
