/*
 * Checks the audio chooser end to end: one song is put into the media store, the chooser activity
 * is launched with launch args that show only the songs page, and a click on the listed row must
 * finish the activity with RESULT_OK and that song's id in the result data.
 */
package com.h6ah4i.android.audio_chooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ListView;

import com.h6ah4i.android.stubs.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The chooser started in the app's own Application, as the main screen starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioChooserInAppTest {
    @Test
    public void startedByTheAppItListsSongsAndReturnsThePick() throws Exception {
        MediaStoreStandIn.install();
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.TITLE, "Only");
        long id = ContentUris.parseId(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v));

        AudioChooserLaunchArgs args = new AudioChooserLaunchArgs();
        // Only the songs page is requested, and the same ordinal is given as the primary page, so
        // the current fragment looked up below is the songs list.
        args.fragIds = new int[] { FragmentId.FRAG_ID_SONGS.ordinal() };
        args.primaryFragIndex = FragmentId.FRAG_ID_SONGS.ordinal();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioChooserFragmentActivity.class);
        intent.putExtra(AudioChooserFragmentActivity.EXTRA_LAUNCH_ARGS, args);
        AudioChooserFragmentActivity activity =
                Robolectric.buildActivity(AudioChooserFragmentActivity.class, intent).setup().get();
        // The list fills in after setup returns, so the loop runs up to 20 rounds of draining the
        // main looper and sleeping 20 ms, giving the load time to post its result before the
        // adapter is counted.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        ListView list = (ListView) activity.mPagerAdapter.getCurrentFragment().getView()
                .findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // Row 0 is clicked with the inserted song's id as the item id, which is the value the
        // result's ids must carry back.
        list.performItemClick(list.getChildAt(0), 0, id);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        AudioChooserResultData data = shadowOf(activity).getResultIntent()
                .getParcelableExtra(AudioChooserFragmentActivity.EXTRA_RESULT_DATA);
        assertArrayEquals(new long[] { id }, data.ids);
    }
}
