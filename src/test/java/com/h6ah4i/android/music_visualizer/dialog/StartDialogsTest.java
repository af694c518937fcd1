/*
 * Tests the main screen's dialog fragments by starting the activity and finding each fragment by
 * its tag. A fresh start shows the first-launch message, then the version-updated one after the
 * first is closed. A stored previous version code with both flags set keeps the version message
 * away. The renderer chooser marks the current renderer, stores a tapped choice and closes. It
 * also lists the blank-screen renderer only when its setting is on. Each test releases the player
 * control and GL threads afterwards.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.h6ah4i.android.music_visualizer.MainScreenHost;
import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.settings.AppState;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.music_visualizer2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The dialogs of the main screen, opened and answered by the main screen itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {

    /**
     * Idles first so pending fragment transactions and dialog shows have run; the fragment with
     * the tag must exist by then.
     */
    private static AlertDialog dialog(MusicVisualizerMainActivity host, String tag) {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * The application's settings store is the same one the chooser writes to, so reads here see
     * its changes.
     */
    private static LiveWallpaperPreferenceSet settings(MusicVisualizerMainActivity host) {
        return ((MusicVisualizerApplication) host.getApplication()).getSettingsStore();
    }

    @After
    public void releasePlayerControl() {
        // Runs after each test, whatever its outcome.
        MainScreenHost.releasePlayerControl();
        MainScreenHost.endGlThreads();
    }

    @Test
    public void firstLaunchAndVersionUpdatedMessagesCloseOnTheirButton() throws Exception {
        // A fresh start on empty preferences, so the first-launch message is shown.
        MusicVisualizerMainActivity host = MainScreenHost.start();

        AlertDialog first = dialog(host, "NotifyLaunchFirstTimeDialogFragment");
        assertEquals(host.getString(R.string.on_first_time_message),
                Shadows.shadowOf(first).getMessage().toString());
        // The version-updated fragment is looked up only after the first message is dismissed,
        // since the two appear one after the other.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());

        AlertDialog updated = dialog(host, "NotifyVersionUpdatedDialogFragment");
        assertEquals(host.getString(R.string.on_verup_message),
                Shadows.shadowOf(updated).getMessage().toString());
    }

    @Test
    public void versionUpdatedMessageWaitsForANewerVersionCode() throws Exception {
        MusicVisualizerApplication app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
        // Marking both messages as shown rules them out for this start.
        AppState state = app.getSettingsStore().appState;
        state.setFirstLaunchMessageDisplayed(true);
        state.setVersionUpMessageDisplayed(true);
        // this version (code 40) ran before; the app starts again
        state.preferences.edit().putInt(state.previousVersionCodeKey, 40).commit();
        // Runs the application's startup again so it works from the edited state before the
        // activity starts.
        app.onCreate();

        MusicVisualizerMainActivity host = MainScreenHost.start();
        ShadowLooper.idleMainLooper();
        // With the stored code matching this version, no version-updated fragment is added at all.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("NotifyVersionUpdatedDialogFragment"));
    }

    @Test
    public void rendererChooserHidesBlankScreenUnlessEnabledAndReportsTheChoice() throws Exception {
        MusicVisualizerMainActivity host = MainScreenHost.start();
        // Set before opening the chooser so its checked row must be the Laser entry.
        settings(host).rendererPreferences.setRendererType(VisualizerType.Laser);

        Shadows.shadowOf(host).clickMenuItem(R.id.menu_choose_renderer);
        AlertDialog dialog = dialog(host, "ChooserRendererDialogFragment");
        ListView list = dialog.getListView();
        // The count without the blank-screen entry, used later to check that exactly one row is
        // added.
        int count = list.getAdapter().getCount();
        assertEquals("Laser", list.getAdapter().getItem(list.getCheckedItemPosition()));
        for (int i = 0; i < count; i++) {
            assertFalse("Blank screen".equals(list.getAdapter().getItem(i)));
        }
        // Row 1 must map to WaveForm; a tap stores the choice and dismisses the dialog.
        Shadows.shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(VisualizerType.WaveForm, settings(host).rendererPreferences.getRendererType());
        assertFalse(dialog.isShowing());

        MiscPreferences misc = settings(host).miscPreferences;
        // With this flag on, reopening the chooser must add exactly one row, count + 1.
        misc.preferences.edit().putBoolean(misc.enableBlankScreenRendererKey, true).commit();
        Shadows.shadowOf(host).clickMenuItem(R.id.menu_choose_renderer);
        AlertDialog withBlank = dialog(host, "ChooserRendererDialogFragment");
        assertEquals(count + 1, withBlank.getListView().getAdapter().getCount());
        assertTrue(withBlank.isShowing());
    }
}
