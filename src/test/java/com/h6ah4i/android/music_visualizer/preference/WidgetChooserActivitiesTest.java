/*
 * Robolectric tests for two pass-through screens. The configure trampoline gets a widget configure
 * intent for id 5, lists two entries, and forwards a click on the first to the widget settings
 * component with the same id and provider, then finishes. The renderer picker is given Laser as
 * the stored wallpaper renderer, must show it as selected, and on a click on WaveForm broadcasts a
 * switch naming that renderer and finishes.
 */
package com.h6ah4i.android.music_visualizer.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.preference.storage.WallpaperPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WidgetChooserActivitiesTest {

    @Test
    public void trampolineHandsTheWidgetOnToItsSettings() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(context, "com.h6ah4i.android.music_visualizer.widget.MusicVisualizerAppWidget4x1Provider");
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
        MusicVisualizerAppWidgetConfigTrampolineActivity activity =
                Robolectric.buildActivity(MusicVisualizerAppWidgetConfigTrampolineActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(android.R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The click goes to position 0 with the first child row as its view.
        list.performItemClick(list.getChildAt(0), 0, 0);

        ShadowActivity shadow = Shadows.shadowOf(activity);
        // Robolectric records the started intent instead of launching it, so its component and
        // extras can be checked here.
        Intent started = shadow.getNextStartedActivity();
        assertEquals(MusicIntents.APP_WIDGET_PREFERENCE_COMPONENT, started.getComponent());
        assertEquals(5, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(provider, started.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rendererPickerShowsTheWallpaperRendererAndSwitchesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // The renderer is stored before the activity is built, because the adapter picks its
        // selected position while the activity is being created.
        new RendererPreferences(context, new WallpaperPreferences(context)).setRendererType(VisualizerType.Laser);

        MusicVisualizerWallpaperRendererSelectActivity activity =
                Robolectric.buildActivity(MusicVisualizerWallpaperRendererSelectActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        RendererListAdapter adapter = (RendererListAdapter) list.getAdapter();
        assertEquals("Laser", adapter.getItemAt(adapter.selectedPosition).rendererName);

        // Stays -1 if no row is named "WaveForm"; if several match, the last one wins.
        int waveform = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemAt(i).rendererName.equals("WaveForm")) {
                waveform = i;
            }
        }
        // Passes a null view, so the click has to be handled from the position and id alone.
        list.performItemClick(null, waveform, waveform);

        // Takes the first broadcast the application sent, which works because nothing else in this
        // test sends one earlier.
        Intent broadcast = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.h6ah4i.android.music_visualizer2.livewallpaper.switchrenderer", broadcast.getAction());
        assertEquals("WaveForm", broadcast.getStringExtra("renderer"));
        assertTrue(activity.isFinishing());
    }
}
