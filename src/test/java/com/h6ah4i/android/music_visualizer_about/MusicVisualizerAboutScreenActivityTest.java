/*
 * Checks, under Robolectric, that the about screen fills in its version text, its list of library
 * licences and its translators line. It then checks that a click on the what's-new control opens a
 * dialog with the version-up message, and that a touch released over a licence's text finishes the
 * activity.
 */
package com.h6ah4i.android.music_visualizer_about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.h6ah4i.android.music_visualizer2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MusicVisualizerAboutScreenActivityTest {

    @Test
    public void aboutScreenShowsTheVersionListsTheLibraryLicencesOpensWhatsNewAndClosesOnATouch() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and are laid out before they are read.
        MusicVisualizerAboutScreenActivity activity =
                Robolectric.buildActivity(MusicVisualizerAboutScreenActivity.class).setup().get();

        assertEquals("1.6.8", ((TextView) activity.findViewById(R.id.versionCode)).getText().toString());
        LinearLayout licences = (LinearLayout) activity.findViewById(R.id.container_library_licences);
        // each library compiled into the app, with a separator between two
        assertEquals(7, licences.getChildCount());
        // Seven children are four entries at indexes 0, 2, 4 and 6, with separators at 1, 3 and 5,
        // so index 6 is the last library's entry.
        assertEquals("ViewPagerIndicator", ((TextView) licences.getChildAt(6).findViewById(R.id.nameText)).getText().toString());
        assertEquals("Apache License, Version 2.0", ((TextView) licences.getChildAt(6).findViewById(R.id.licenseText)).getText().toString());
        assertEquals("[English]  (original text)", ((TextView) activity.findViewById(R.id.aboutTranslatorsText)).getText().toString());

        activity.findViewById(R.id.whatsNew).performClick();
        // Idling runs whatever the click left on the main looper, so the dialog is shown before
        // getLatestDialog looks for it.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(activity.getString(R.string.on_verup_message), Shadows.shadowOf(dialog).getMessage().toString());

        // a touch on the page, on a licence's text, ends the screen as it is released
        int[] at = new int[2];
        // getLocationInWindow gives the text view's top-left corner in window coordinates, and
        // adding 1 to each places the touch just inside the view.
        licences.getChildAt(0).findViewById(R.id.licenseText).getLocationInWindow(at);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share down and event time 0 and the same point, which makes them a press
            // and release in place rather than a drag.
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        assertTrue(activity.isFinishing());
    }
}
