/*
 * Robolectric tests that open the wallpaper, daydream and app-widget settings activities, change
 * one preference widget, and read the stored value back through a freshly built preference set.
 * Each activity is opened either at its header list or straight at one page, chosen by a logic id
 * extra. The app-widget test also listens on the local broadcast manager, checks that exactly one
 * settings-updated notice goes out when the screen pauses, and checks that another widget id keeps
 * its own stored value.
 */
package com.h6ah4i.android.music_visualizer.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.CheckBoxPreference;
import android.support.v4.content.LocalBroadcastManager;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import com.h6ah4i.android.music_visualizer.intents.MusicIntents;
import com.h6ah4i.android.music_visualizer.preference.groups.DaydreamPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.groups.SecondaryPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.AppWidgetPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.ClockAlignment;
import com.h6ah4i.android.preference.PreferenceHeaders;
import com.h6ah4i.android.preference.PreferenceHolder;
import com.h6ah4i.android.resources4.PreferenceResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SecondarySettingsActivitiesTest {

    /**
     * Turns the integer resource into the id sent as "pref_compat_logic_id"; passing 0 adds no
     * extra, so the activity shows its header list. setup() runs create, start and resume, so the
     * preferences are already inflated when get() returns.
     */
    private static <T extends Activity> T open(Class<T> clazz, int logicIdRes) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, clazz);
        if (logicIdRes != 0) {
            intent.putExtra("pref_compat_logic_id", context.getResources().getInteger(logicIdRes));
        }
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /**
     * Appends each header title followed by '|', so four headers give "A|B|C|D|" with a trailing
     * separator and an empty list gives "". Every item is cast to a Header, so this only works
     * while the list shows headers rather than a single page.
     */
    private static String headerTitles(PreferenceActivity activity) {
        ListAdapter adapter = activity.getListView().getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.append(((PreferenceActivity.Header) adapter.getItem(i)).getTitle(activity.getResources())).append('|');
        }
        return titles.toString();
    }

    @Test
    public void wallpaperSettingsStoreWhatTheWallpaperReads() {
        MusicVisualizerWallpaperPreferenceActivity headers = open(MusicVisualizerWallpaperPreferenceActivity.class, 0);
        // Pins both the set of headers and their order.
        assertEquals("General|Renderers|Renderer switcher|Alternative image|", headerTitles(headers));

        MusicVisualizerWallpaperPreferenceActivity activity =
                open(MusicVisualizerWallpaperPreferenceActivity.class, PreferenceResources.pref_logic_general_wallpaper);
        DaydreamPreferenceSet wallpaperSet = new DaydreamPreferenceSet(activity);
        ListPreference mode = (ListPreference) PreferenceHeaders.getHeaderHost(activity)
                .findPreference(wallpaperSet.operatingModePreferences.operatingModeKey);
        // the microphone's bass boost, which the wallpaper hands its recorder, is set in that mode only
        android.preference.Preference bassBoost = PreferenceHeaders.getHeaderHost(activity)
                .findPreference(wallpaperSet.operatingModePreferences.bassBoostStrengthKey);
        assertFalse(bassBoost.isEnabled());
        mode.setValue("Microphone");
        assertEquals(AudioSource.Microphone, new DaydreamPreferenceSet(activity).operatingModePreferences.getOperatingMode());
        assertTrue(bassBoost.isEnabled());
    }

    @Test
    public void wallpaperAlternativeImageScreenSwitchesItsLayout() {
        MusicVisualizerWallpaperPreferenceActivity activity =
                open(MusicVisualizerWallpaperPreferenceActivity.class, PreferenceResources.pref_logic_wallpaper_alternatives);
        PreferenceHolder page = PreferenceHeaders.getHeaderHost(activity);
        DaydreamPreferenceSet wallpaperSet = new DaydreamPreferenceSet(activity);
        assertNotNull(page.findPreference(wallpaperSet.wallpaperPreferences.landscapeImageKey));

        CheckBoxPreference scrolling = (CheckBoxPreference) page.findPreference(wallpaperSet.wallpaperPreferences.enableScrollingKey);
        // setChecked alone does not call the change listener, so the test calls it first and only
        // checks the box if the listener accepts, as a real click would.
        if (scrolling.getOnPreferenceChangeListener().onPreferenceChange(scrolling, true)) {
            scrolling.setChecked(true);
        }
        assertTrue(new DaydreamPreferenceSet(activity).wallpaperPreferences.isEnableScrolling());
    }

    @Test
    public void daydreamSettingsStoreWhatTheDaydreamReads() {
        MusicVisualizerDreamPreferenceActivity headers = open(MusicVisualizerDreamPreferenceActivity.class, 0);
        assertEquals("General|Renderers|Renderer switcher|Digital clock|", headerTitles(headers));

        MusicVisualizerDreamPreferenceActivity activity =
                open(MusicVisualizerDreamPreferenceActivity.class, PreferenceResources.pref_logic_digital_clock);
        // The daydream keys come from SecondaryPreferenceSet and use names of the form keyX,
        // unlike the wallpaper set's xKey fields.
        SecondaryPreferenceSet dreamSet = new SecondaryPreferenceSet(activity);
        ListPreference position = (ListPreference) PreferenceHeaders.getHeaderHost(activity)
                .findPreference(dreamSet.digitalClockPreferences.keyPosition);
        assertNotNull(PreferenceHeaders.getHeaderHost(activity).findPreference(dreamSet.digitalClockPreferences.keyColor));
        position.setValue("TopLeft");
        assertEquals(ClockAlignment.TopLeft, new SecondaryPreferenceSet(activity).digitalClockPreferences.getPosition());

        // A third activity opened at the general page; it reuses the keys from dreamSet, since the
        // key names do not depend on which page is open.
        MusicVisualizerDreamPreferenceActivity general =
                open(MusicVisualizerDreamPreferenceActivity.class, PreferenceResources.pref_logic_general_daydream);
        android.preference.Preference bassBoost = PreferenceHeaders.getHeaderHost(general)
                .findPreference(dreamSet.operatingModePreferences.keyMicBassBoostStrength);
        assertFalse(bassBoost.isEnabled());
        ((ListPreference) PreferenceHeaders.getHeaderHost(general).findPreference(dreamSet.operatingModePreferences.keyOperatingMode))
                .setValue("Microphone");
        assertTrue(bassBoost.isEnabled());
    }

    @Test
    public void appWidgetSettingsConfigureThatWidgetOnly() {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName provider = new ComponentName(context, "com.h6ah4i.android.music_visualizer.widget.MusicVisualizerAppWidget4x1Provider");
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
        // The explicit component lets Robolectric build the widget settings activity directly from
        // this configure intent.
        intent.setComponent(MusicIntents.APP_WIDGET_PREFERENCE_COMPONENT);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
        final List<Intent> updates = new ArrayList<Intent>();
        // The receiver is registered before the activity is built, so a notice sent during setup
        // would also be counted and would break the isEmpty check.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                updates.add(i);
            }
        }, new IntentFilter("com.h6ah4i.android.music_visualizer.widget.PlayerControlAppWidgetManager.NOTIFY_APPWIDGET_SETTINGS_UPDATED"));
        ActivityController<MusicVisualizerAppWidgetPreferenceActivity> controller =
                Robolectric.buildActivity(MusicVisualizerAppWidgetPreferenceActivity.class, intent).setup();
        MusicVisualizerAppWidgetPreferenceActivity activity = controller.get();

        // The OK result carrying id 7 is already set once setup finishes, before any edit, so
        // backing out without changes still keeps the widget.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals(7, Shadows.shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

        // Settings wrapper over storage keyed by both provider and widget id; widget7 supplies the
        // album art key.
        AppWidgetPreferences widget7 = new AppWidgetPreferences(context,
                new com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences(context, provider, 7));
        CheckBoxPreference albumArt = (CheckBoxPreference) PreferenceHeaders.getHeaderHost(activity).findPreference(widget7.showAlbumArtKey);
        albumArt.setChecked(false);

        // the widget hears of its edits once, when the screen is left
        assertTrue(updates.isEmpty());
        // Pausing the screen sends the update. Local broadcasts are delivered through a
        // main-looper handler, so the receiver only sees it after the looper is idled.
        controller.pause();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, updates.size());
        // The notice carries the edited id in an "appWidgetIds" array and the provider under
        // "provider".
        assertEquals(7, updates.get(0).getIntArrayExtra("appWidgetIds")[0]);
        assertEquals(provider, updates.get(0).getParcelableExtra("provider"));

        // Id 7 reads back the edit, while id 8 on the same provider still reads true, so each
        // widget id keeps its stored values apart.
        assertFalse(new AppWidgetPreferences(context,
                new com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences(context, provider, 7)).isShowAlbumArt());
        assertTrue(new AppWidgetPreferences(context,
                new com.h6ah4i.android.music_visualizer.preference.storage.AppWidgetPreferences(context, provider, 8)).isShowAlbumArt());
    }

    @Test
    public void wallpaperRendererPagesStoreInTheWallpaperSettings() {
        MusicVisualizerWallpaperPreferenceActivity renderers =
                open(MusicVisualizerWallpaperPreferenceActivity.class, PreferenceResources.pref_logic_renderers);
        PreferenceHolder page = PreferenceHeaders.getHeaderHost(renderers);
        android.preference.Preference laser = null;
        // Takes the last preference on the renderers screen as the group of per-renderer entries,
        // then keeps the entry titled "Laser"; the test expects such an entry to exist.
        android.preference.PreferenceGroup individual = (android.preference.PreferenceGroup) page.getPreferenceScreen()
                .getPreference(page.getPreferenceScreen().getPreferenceCount() - 1);
        for (int i = 0; i < individual.getPreferenceCount(); i++) {
            if ("Laser".equals(String.valueOf(individual.getPreference(i).getTitle()))) {
                laser = individual.getPreference(i);
            }
        }
        // Clicking the entry opens the laser page as a fragment. executePendingTransactions
        // commits that fragment at once, so the header host's id is the laser page's id by the
        // next assert.
        laser.performClick(page.getPreferenceScreen());

        renderers.getFragmentManager().executePendingTransactions();
        MusicVisualizerWallpaperPreferenceActivity laserPage = renderers;
        assertEquals(renderers.getResources().getInteger(PreferenceResources.pref_logic_renderer_laser),
                PreferenceHeaders.getHeaderHost(laserPage).getId());
        DaydreamPreferenceSet wallpaperSet = new DaydreamPreferenceSet(laserPage);
        CheckBoxPreference strobe = (CheckBoxPreference) PreferenceHeaders.getHeaderHost(laserPage)
                .findPreference(wallpaperSet.laserPreferences.strobeLightKey);
        // Flipping whatever value is stored lets the test pass from either starting state. The
        // readback default is `before`, so if no write happens the readback returns `before` and
        // the assert fails.
        boolean before = wallpaperSet.laserPreferences.preferences.getBoolean(wallpaperSet.laserPreferences.strobeLightKey, false);
        strobe.setChecked(!before);
        assertEquals(!before, new DaydreamPreferenceSet(laserPage).laserPreferences.preferences
                .getBoolean(wallpaperSet.laserPreferences.strobeLightKey, before));
    }
}
