package com.h6ah4i.android.music_visualizer.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.support.v4.app.DialogFragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.settings.MiscPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer2.MusicVisualizerApplication;
import com.h6ah4i.android.music_visualizer2.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialogs of the main screen, opened and answered by the main screen itself.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDialogsTest {

    private static void collectSurfaces(View view, List<SurfaceView> out) {
        if (view instanceof SurfaceView) {
            out.add((SurfaceView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectSurfaces(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Starts the main screen and gives its GL views a surface, so that its visualizer view is made. */
    private static MusicVisualizerMainActivity start() throws InterruptedException {
        MusicVisualizerMainActivity host = Robolectric.buildActivity(MusicVisualizerMainActivity.class).setup().get();
        for (int round = 0; round < 2; round++) {
            List<SurfaceView> surfaces = new ArrayList<SurfaceView>();
            collectSurfaces(host.getWindow().getDecorView(), surfaces);
            for (SurfaceView view : surfaces) {
                if (view instanceof SurfaceHolder.Callback) {
                    ((SurfaceHolder.Callback) view).surfaceCreated(view.getHolder());
                    ((SurfaceHolder.Callback) view).surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, 480, 800);
                }
            }
            for (int i = 0; i < 10; i++) {
                Thread.sleep(30);
                ShadowLooper.idleMainLooper();
            }
        }
        return host;
    }

    private static AlertDialog dialog(MusicVisualizerMainActivity host, String tag) {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static LiveWallpaperPreferenceSet settings(MusicVisualizerMainActivity host) {
        return ((MusicVisualizerApplication) host.getApplication()).getSettingsStore();
    }

    /**
     * The main screen's player control listens on the process-wide LocalBroadcastManager; it is
     * released as the app releases a control it replaces, so that later tests' broadcasts miss it.
     */
    @After
    public void releasePlayerControl() {
        MusicVisualizerApplication app = (MusicVisualizerApplication) RuntimeEnvironment.getApplication();
        if (app.playerController != null) {
            app.playerController.registerCallbacks();
        }
    }

    @Test
    public void firstLaunchAndVersionUpdatedMessagesCloseOnTheirButton() throws Exception {
        MusicVisualizerMainActivity host = start();

        AlertDialog first = dialog(host, "NotifyLaunchFirstTimeDialogFragment");
        assertEquals(host.getString(R.string.on_first_time_message),
                Shadows.shadowOf(first).getMessage().toString());
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());

        AlertDialog updated = dialog(host, "NotifyVersionUpdatedDialogFragment");
        assertEquals(host.getString(R.string.on_verup_message),
                Shadows.shadowOf(updated).getMessage().toString());
    }

    @Test
    public void rendererChooserHidesBlankScreenUnlessEnabledAndReportsTheChoice() throws Exception {
        MusicVisualizerMainActivity host = start();
        settings(host).generalPreferences.setRendererType(VisualizerType.Laser);

        Shadows.shadowOf(host).clickMenuItem(R.id.menu_choose_renderer);
        AlertDialog dialog = dialog(host, "ChooserRendererDialogFragment");
        ListView list = dialog.getListView();
        int count = list.getAdapter().getCount();
        assertEquals("Laser", list.getAdapter().getItem(list.getCheckedItemPosition()));
        for (int i = 0; i < count; i++) {
            assertFalse("Blank screen".equals(list.getAdapter().getItem(i)));
        }
        Shadows.shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals(VisualizerType.WaveForm, settings(host).generalPreferences.getRendererType());
        assertFalse(dialog.isShowing());

        MiscPreferences misc = settings(host).noisePreferences;
        misc.preferences.edit().putBoolean(misc.enableBlankScreenRendererKey, true).commit();
        Shadows.shadowOf(host).clickMenuItem(R.id.menu_choose_renderer);
        AlertDialog withBlank = dialog(host, "ChooserRendererDialogFragment");
        assertEquals(count + 1, withBlank.getListView().getAdapter().getCount());
        assertTrue(withBlank.isShowing());
    }
}
