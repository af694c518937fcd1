package com.h6ah4i.android.music_visualizer.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.widget.ListAdapter;

import org.robolectric.RuntimeEnvironment;

import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer.preference.storage.PackagePreferences;
import com.h6ah4i.android.preference.PreferenceHeaders;
import com.h6ah4i.android.resources4.PreferenceResources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MusicVisualizerPreferenceActivityTest {

    private static MusicVisualizerPreferenceActivity open(int logicIdRes) {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, MusicVisualizerPreferenceActivity.class);
        if (logicIdRes != 0) {
            intent.putExtra("pref_compat_logic_id", context.getResources().getInteger(logicIdRes));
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
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.append(((PreferenceActivity.Header) adapter.getItem(i)).title).append('|');
        }
        assertEquals("General|Renderer switcher|Audio|Media chooser|Renderers|Viewport|Notification|Scrobbling|Miscellaneous|",
                titles.toString());
    }

    @Test
    public void generalScreenStoresOperatingModeForTheApp() {
        MusicVisualizerPreferenceActivity activity = open(PreferenceResources.pref_logic_general);
        GeneralPreferences prefs = new GeneralPreferences(activity, new PackagePreferences(activity));
        ListPreference pref = (ListPreference) PreferenceHeaders.getHeaderHost(activity).findPreference(prefs.operatingModeKey);
        assertNotNull(pref);
        pref.setValue("Microphone");
        assertEquals(AudioSource.Microphone,
                new GeneralPreferences(activity, new PackagePreferences(activity)).getOperatingMode());
    }
}
