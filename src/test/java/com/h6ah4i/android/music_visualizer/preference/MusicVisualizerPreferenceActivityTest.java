/*
 * Tests the settings activity page by page. A launch may carry a "pref_compat_logic_id" extra
 * naming a page, and PreferenceHeaders.getHeaderHost returns that page's preference holder. Values
 * are read back through freshly built preference objects over PackagePreferences, so each check
 * sees what was stored, not widget state. The tests cover the header list, every page opening,
 * seek-bar clamping, the reset menu and the media chooser's page list. They also cover colours
 * reaching RendererConfigBuilder, colour keys having entries, the scrobbler link, the
 * notification-access box, the external player picker and the per-renderer page title.
 */
package com.h6ah4i.android.music_visualizer.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.MultiSelectListPreference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import org.robolectric.RuntimeEnvironment;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.music_visualizer.albumart.RendererConfigBuilder;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefFactory;
import com.h6ah4i.android.music_visualizer.preference.renderer2.RendererPrefs;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.preference.model.NamedFlag;
import com.h6ah4i.android.music_visualizer.preference.settings.MediaChooserState;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.RendererPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.SwitcherPreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.ViewportPreferences;
import com.h6ah4i.android.music_visualizer.preference.storage.PackagePreferences;
import com.h6ah4i.android.preference.PreferenceHeaders;
import com.h6ah4i.android.preference.PreferenceHolder;
import com.h6ah4i.android.preference.SeekBarPreference;
import com.h6ah4i.android.preference.SeekBarWidgetIds;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.ViewIds;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MusicVisualizerPreferenceActivityTest {

    /**
     * Turns a resource id into the integer logic id it holds; 0 means no page, which opens the
     * header list.
     */
    private static MusicVisualizerPreferenceActivity open(int logicIdRes) {
        return openLogic(logicIdRes == 0 ? 0 : RuntimeEnvironment.getApplication().getResources().getInteger(logicIdRes));
    }

    /**
     * Takes a logic id already resolved; setup() runs the activity through create, start and
     * resume before it is returned.
     */
    private static MusicVisualizerPreferenceActivity openLogic(int logicId) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MusicVisualizerPreferenceActivity.class);
        // With no extra the activity shows its headers rather than a page.
        if (logicId != 0) {
            intent.putExtra("pref_compat_logic_id", logicId);
        }
        ActivityController<MusicVisualizerPreferenceActivity> c =
                Robolectric.buildActivity(MusicVisualizerPreferenceActivity.class, intent).setup();
        return c.get();
    }

    @Test
    public void mainSettingsListsItsHeaders() {
        MusicVisualizerPreferenceActivity activity = open(0);
        ListAdapter adapter = activity.getListView().getAdapter();
        StringBuilder titles = new StringBuilder();
        // Each title is followed by '|', so the expected string ends in one too.
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.append(((PreferenceActivity.Header) adapter.getItem(i)).getTitle(activity.getResources())).append('|');
        }
        assertEquals("General|Renderer switcher|Audio|Media chooser|Renderers|Viewport|Notification|Scrobbling|Miscellaneous|",
                titles.toString());

        // a tap on a header opens its page
        activity.getListView().performItemClick(null, 1, 1);
        // Commits the fragment transaction the click queued; otherwise the header host would still
        // be missing.
        activity.getFragmentManager().executePendingTransactions();
        assertEquals(activity.getResources().getInteger(PreferenceResources.pref_logic_switcher),
                PreferenceHeaders.getHeaderHost(activity).getId());
    }

    @Test
    public void everyMainScreenOpensOnItsOwnLogic() {
        int[] logics = {
                PreferenceResources.pref_logic_general, PreferenceResources.pref_logic_switcher,
                PreferenceResources.pref_logic_audio, PreferenceResources.pref_logic_media_chooser,
                PreferenceResources.pref_logic_notification, PreferenceResources.pref_logic_misc,
                PreferenceResources.pref_logic_scrobbling, PreferenceResources.pref_logic_renderers,
                PreferenceResources.pref_logic_viewport,
                PreferenceResources.pref_logic_renderer_album_art, PreferenceResources.pref_logic_renderer_colorful_orb,
                PreferenceResources.pref_logic_renderer_digital_equalizer, PreferenceResources.pref_logic_renderer_energy_sphere,
                PreferenceResources.pref_logic_renderer_heart_beats, PreferenceResources.pref_logic_renderer_hex_tiles,
                PreferenceResources.pref_logic_renderer_laser, PreferenceResources.pref_logic_renderer_noise_flow,
                PreferenceResources.pref_logic_renderer_shiny_particles, PreferenceResources.pref_logic_renderer_simple_bars,
                PreferenceResources.pref_logic_renderer_waveform };
        // Every page must open with its own logic id and show at least one preference.
        for (int logic : logics) {
            MusicVisualizerPreferenceActivity activity = open(logic);
            int logicId = activity.getResources().getInteger(logic);
            assertEquals(logicId, PreferenceHeaders.getHeaderHost(activity).getId());
            assertTrue(PreferenceHeaders.getHeaderHost(activity).getPreferenceScreen().getPreferenceCount() > 0);
        }
    }

    @Test
    public void viewportValueBeyondTheBarIsHeldToItsRange() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_viewport);
        ViewportPreferences prefs = new ViewportPreferences(activity, new PackagePreferences(activity));
        SeekBarPreference pref = (SeekBarPreference) PreferenceHeaders.getHeaderHost(activity)
                .findPreference(prefs.horizontalScalePortKey);
        // Building the row attaches the preference's change listener to the bar, which the shadow
        // then hands back.
        View row = pref.getView(null, activity.getListView());
        SeekBar bar = (SeekBar) row.findViewById(SeekBarWidgetIds.seekBar);
        // Calling the listener with fromUser true stands for a drag, so no touch events are
        // needed.
        SeekBar.OnSeekBarChangeListener listener = Shadows.shadowOf(bar).getOnSeekBarChangeListener();

        // the scale runs from 10 to 200 on this screen
        listener.onProgressChanged(bar, 500, true);
        // A progress of 500 lies past the top, so the stored value is held at the maximum, 200.
        assertEquals(200, new ViewportPreferences(activity, new PackagePreferences(activity)).getPortValues().horizontalScale);

        listener.onProgressChanged(bar, -40, true);
        // A negative progress is held at the minimum, 10.
        assertEquals(10, new ViewportPreferences(activity, new PackagePreferences(activity)).getPortValues().horizontalScale);

        listener.onProgressChanged(bar, 40, true);
        // Inside the range, a progress of 40 is expected to store 50, ten above it, as for a bar
        // counting up from the minimum of 10.
        assertEquals(50, new ViewportPreferences(activity, new PackagePreferences(activity)).getPortValues().horizontalScale);
    }

    @Test
    public void resetMenuPutsTheSwitcherBackToItsDefaults() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_switcher);
        SwitcherPreferences prefs = new SwitcherPreferences(activity, new PackagePreferences(activity));
        // A non-default value is stored first so the reset has something to undo.
        prefs.preferences.edit().putInt(prefs.durationTimeKey, 99).commit();

        // The options menu is inflated into a RoboMenu; both calls return true when the activity
        // handles them.
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem reset = menu.findItem(ViewIds.menu_item_pref_reset);
        assertTrue(activity.onOptionsItemSelected(reset));

        // After the reset, the stored duration equals the default from resources, read through a
        // fresh preferences object.
        assertEquals(activity.getResources().getInteger(PreferenceResources.pref_default_value_switcher_duration_time),
                new SwitcherPreferences(activity, new PackagePreferences(activity)).getDurationTime());
    }

    @Test
    public void mediaChooserPagesChosenOnTheScreenReachTheChooser() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_media_chooser);
        MediaChooserState state = new MediaChooserState(activity, new PackagePreferences(activity));
        MultiSelectListPreference pages = (MultiSelectListPreference) PreferenceHeaders.getHeaderHost(activity)
                .findPreference(state.pageConfigKey);
        // Setting the values persists them as the preference's stored set.
        pages.setValues(new HashSet<String>(Arrays.asList("4;+;playlists", "1;+;albums")));

        List<?> config = new MediaChooserState(activity, new PackagePreferences(activity)).getPageConfig();
        StringBuilder sb = new StringBuilder();
        for (Object o : config) {
            NamedFlag page = (NamedFlag) o;
            sb.append(page.name).append(page.enabled ? "+" : "-").append(' ');
        }
        // The two chosen pages come first, ordered by their leading numbers (1 before 4), and
        // every page left out follows as disabled.
        assertEquals("albums+ playlists+ artists- tracks- genres- queue- ", sb.toString());
    }

    @Test
    public void rendererColourPickedOnItsPageReachesRendererConfigBuilder() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_renderer_colorful_orb);
        PreferenceHolder page = PreferenceHeaders.getHeaderHost(activity);
        LiveWallpaperPreferenceSet appSettings = new LiveWallpaperPreferenceSet(activity);
        CheckBoxPreference custom = (CheckBoxPreference) page.findPreference(appSettings.colorfulOrbPreferences.useCustomColorKey);
        // The custom colours count only while this box is checked.
        custom.setChecked(true);
        android.preference.DialogPreference color1 = (android.preference.DialogPreference)
                page.findPreference(appSettings.colorfulOrbPreferences.color1Key);
        // Opens the colour dialog; its hex field and positive button are then driven directly.
        color1.performClick(page.getPreferenceScreen());
        android.app.AlertDialog dialog = (android.app.AlertDialog) color1.getDialog();
        ((android.widget.EditText) dialog.findViewById(ViewIds.hex_val)).setText("FF123456");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling finish before the settings are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        RendererConfig config = RendererConfigBuilder.createRendererConfig(new LiveWallpaperPreferenceSet(activity));
        Bundle orb = ((BundleWrapper) config.bundles.get("ColorfulOrb")).bundle;
        assertTrue(orb.getBoolean("use_custom_color"));
        // "FF123456" is read as an ARGB value with full alpha, 0xff123456.
        assertEquals(0xff123456, orb.getInt("color1"));
    }

    @Test
    public void everyColourThatRenderersReadHasItsEntry() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        for (VisualizerType type : VisualizerType.values()) {
            // each renderer with a page of its own (the randomizer's is the switcher page)
            int logicId = type == VisualizerType.Randomized ? 0 : RendererPrefs.getPrefLogicId(context, type);
            String[] keys = logicId == 0 ? null
                    : RendererPrefFactory.createRenderer(type, context, new PackagePreferences(context)).getColorPreferenceKeys();
            // Renderers that report no colour keys are skipped as well.
            if (keys != null) {
                PreferenceHolder page = PreferenceHeaders.getHeaderHost(openLogic(logicId));
                for (String key : keys) {
                    // The message names the renderer type and the key, so a failure points
                    // straight at the missing entry.
                    assertNotNull(type + " " + key, page.findPreference(key));
                }
            }
        }
        // The background colour lives on the shared renderers page rather than on any one
        // renderer's page.
        assertNotNull(PreferenceHeaders.getHeaderHost(open(PreferenceResources.pref_logic_renderers))
                .findPreference(new RendererPreferences(context, new PackagePreferences(context)).backgroundColorKey));
    }

    @Test
    public void scrobblerLinkOpensTheAppOrElseItsMarketPage() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_scrobbling);
        PreferenceHolder page = PreferenceHeaders.getHeaderHost(activity);
        android.preference.Preference lastfm = page.findPreference(
                activity.getString(com.h6ah4i.android.resources4.StringIds.pref_key_open_official_lastfm_app_link));

        // With the app not installed, the click must open its market page instead.
        lastfm.getOnPreferenceClickListener().onPreferenceClick(lastfm);
        Intent market = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=fm.last.android", market.getDataString());

        // Registers both a launcher and an info-category activity for the package so the second
        // click finds the app.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("fm.last.android");
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "fm.last.android";
        info.activityInfo.name = "fm.last.android.LastFm";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, info);
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage("fm.last.android"), info);

        lastfm.getOnPreferenceClickListener().onPreferenceClick(lastfm);
        Intent app = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the started component's package is checked, not which of its activities opened.
        assertEquals("fm.last.android", app.getComponent().getPackageName());
    }

    @Test
    public void notificationAccessOpensTheSystemListenerSettings() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_general);
        GeneralPreferences prefs = new GeneralPreferences(activity, new PackagePreferences(activity));
        ((ListPreference) PreferenceHeaders.getHeaderHost(activity).findPreference(prefs.operatingModeKey)).setValue("Snoop");
        CheckBoxPreference access = (CheckBoxPreference)
                PreferenceHeaders.getHeaderHost(activity).findPreference(prefs.systemNotificationAccessKey);
        assertTrue(access.isEnabled());

        // The click opens the system's notification-listener settings.
        access.performClick(PreferenceHeaders.getHeaderHost(activity).getPreferenceScreen());
        Intent settings = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        // the box follows the system's grant, not the tap
        assertFalse(access.isChecked());
    }

    @Test
    public void externalPlayerPickedFromTheInstalledAppsIsStored() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_general);
        android.content.pm.PackageInfo player = new android.content.pm.PackageInfo();
        player.packageName = "com.example.player";
        player.applicationInfo = new android.content.pm.ApplicationInfo();
        player.applicationInfo.packageName = player.packageName;
        player.applicationInfo.name = "Player";
        // Installs a package and gives it an info-category activity so the picker can list it.
        Shadows.shadowOf(activity.getPackageManager()).installPackage(player);
        android.content.pm.ResolveInfo launcher = new android.content.pm.ResolveInfo();
        launcher.activityInfo = new android.content.pm.ActivityInfo();
        launcher.activityInfo.packageName = player.packageName;
        launcher.activityInfo.name = "com.example.player.Main";
        Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage(player.packageName), launcher);

        GeneralPreferences prefs = new GeneralPreferences(activity, new PackagePreferences(activity));
        android.preference.DialogPreference pref = (android.preference.DialogPreference)
                PreferenceHeaders.getHeaderHost(activity).findPreference(prefs.extPlayerAppKey);
        // the picker only opens while another player's music is visualized and its buttons are driven
        assertFalse(pref.isEnabled());
        ((ListPreference) PreferenceHeaders.getHeaderHost(activity).findPreference(prefs.operatingModeKey)).setValue("Snoop");
        ((ListPreference) PreferenceHeaders.getHeaderHost(activity).findPreference(prefs.extPlayerControlModeKey))
                .setValue("HeadsetButtonEmulation");
        assertEquals(AudioSource.Snoop,
                new GeneralPreferences(activity, new PackagePreferences(activity)).getOperatingMode());
        // Snoop mode plus a button mode that drives the player enable the picker.
        assertTrue(pref.isEnabled());
        pref.performClick(PreferenceHeaders.getHeaderHost(activity).getPreferenceScreen());
        android.app.AlertDialog dialog = (android.app.AlertDialog) pref.getDialog();
        android.widget.ListView list = (android.widget.ListView) dialog.findViewById(android.R.id.list);
        // Stays -1 if the package is not listed; the loop keeps the last matching row.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((android.content.pm.ApplicationInfo) list.getAdapter().getItem(i)).packageName.equals(player.packageName)) {
                row = i;
            }
        }
        // Checking the row and pressing the positive button saves the pick.
        list.setItemChecked(row, true);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        // Read back through a fresh preferences object, so the value must have been stored.
        assertEquals("com.example.player", new GeneralPreferences(activity, new PackagePreferences(activity)).getExtPlayerApp());
    }

    @Test
    public void rendererLongPressOpensThatRendererPageUnderItsName() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MusicVisualizerPreferenceActivity.class);
        // The logic id picks the Laser page and the title resource names the window after the
        // renderer.
        intent.putExtra("pref_compat_logic_id", RendererPrefs.getPrefLogicId(context, VisualizerType.Laser));
        intent.putExtra("pref_compat_title_res", RendererPrefs.getHeaderTitleResId(VisualizerType.Laser));
        MusicVisualizerPreferenceActivity activity =
                Robolectric.buildActivity(MusicVisualizerPreferenceActivity.class, intent).setup().get();

        assertEquals("Laser", activity.getTitle().toString());
        assertEquals(context.getResources().getInteger(PreferenceResources.pref_logic_renderer_laser),
                PreferenceHeaders.getHeaderHost(activity).getId());
        // BlankScreen has no page of its own, so its logic id is 0.
        assertEquals(0, RendererPrefs.getPrefLogicId(context, VisualizerType.BlankScreen));
    }
}
