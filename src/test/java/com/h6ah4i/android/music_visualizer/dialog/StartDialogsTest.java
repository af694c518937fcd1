package com.h6ah4i.android.music_visualizer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {

    /** Stands for the main activity: it hands the chooser its listener by the dialog's tag. */
    public static class HostActivity extends FragmentActivity implements ObjectLookup, RendererChooserListener {
        final List<String> events = new ArrayList<String>();

        @Override
        public Object lookup(String classId) {
            return "ChooserRendererDialogFragment".equals(classId) ? this : null;
        }

        @Override
        public boolean onRendererLongClicked(VisualizerType type) {
            events.add("settings " + type);
            return true;
        }

        @Override
        public boolean onRendererSelected(VisualizerType type) {
            events.add("select " + type);
            return true;
        }
    }

    private static AlertDialog show(HostActivity host, DialogFragment fragment, String tag) {
        fragment.show(host.getSupportFragmentManager(), tag);
        host.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstLaunchAndVersionUpdatedMessagesCloseOnTheirButton() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        AlertDialog first = show(host, FirstTimeLaunchDialogFragment.newInstance(), FirstTimeLaunchDialogFragment.TAG);
        assertEquals(host.getString(com.h6ah4i.android.music_visualizer2.R.string.on_first_time_message),
                Shadows.shadowOf(first).getMessage().toString());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());

        AlertDialog updated = show(host, VersionUpdatedDialogFragment.newInstance(), "verup");
        assertEquals(host.getString(com.h6ah4i.android.music_visualizer2.R.string.on_verup_message),
                Shadows.shadowOf(updated).getMessage().toString());
    }

    @Test
    public void rendererChooserHidesBlankScreenUnlessEnabledAndReportsTheChoice() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();

        AlertDialog dialog = show(host, RendererChooserDialogFragment.newInstance(VisualizerType.Laser, false), RendererChooserDialogFragment.TAG);
        ListView list = dialog.getListView();
        int count = list.getAdapter().getCount();
        assertEquals("Laser", list.getAdapter().getItem(list.getCheckedItemPosition()));
        for (int i = 0; i < count; i++) {
            assertFalse("Blank screen".equals(list.getAdapter().getItem(i)));
        }
        Shadows.shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("select WaveForm", host.events.get(0));
        assertFalse(dialog.isShowing());

        AlertDialog withBlank = show(host, RendererChooserDialogFragment.newInstance(VisualizerType.Laser, true), "chooser2");
        assertEquals(count + 1, withBlank.getListView().getAdapter().getCount());
        assertTrue(withBlank.isShowing());
    }
}
