/*
 * Runs the media chooser screen: setup inflates preferences_mediachooser and gives the page config
 * entry a summary built from the stored page list. buildPageConfigSummary reads the stored set,
 * passes it with the items' resources to a_2.e0, and receives a List of PageConfigItem.
 * makePageConfigPrefItemSummary then joins the labels of the enabled pages with commas. Items come
 * from PrefItemsFactory with the number 9.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.res.Resources;

import androidx.annotation.Keep;
import androidx.preference.Preference;

import prefitem.PrefItem;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import pageconfig.PageConfigItem;

import screenprefs.MediaChooserPrefItems;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import util.ResourceArrayMapper;

import wl.e_2;
import wl.j_2;

import prefsfactory.PrefItemsFactory;

import aj.a_2;

@Keep
public final class MediaChooserPreferencesLogic extends PreferencesLogicBase<MediaChooserPrefItems> {
    private final e_2 prefItemsLazy;

    @Keep
    public MediaChooserPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector);
        prefItemsLazy = new j_2(new PrefItemsFactory(this, preferencesStoreInjector, 9));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preferences_mediachooser);

        // A lambda rather than a fixed provider, so the summary is rebuilt from the current stored
        // values every time it is invoked.
        requirePreference(getPrefItems().getItems().pageConfig).E(preference -> buildPageConfigSummary(this, preference));
    }

    @Override
    public MediaChooserPrefItems getPrefItems() {
        return (MediaChooserPrefItems) prefItemsLazy.getValue();
    }

    private static final CharSequence buildPageConfigSummary(MediaChooserPreferencesLogic logic, Preference nativePreference) {
        Resources res = logic.getResources();
        MediaChooserPrefItems prefItems = logic.getPrefItems();
        // Two resource sources are used: res from the logic supplies the label arrays, while the
        // items' own context resources go to a_2.e0 together with the stored set.
        Resources itemResources = prefItems.context.getResources();
        PrefItem pageConfigItem = prefItems.getItems().pageConfig;
        // falls back to the default value when nothing is stored yet
        Set storedValues = (Set) prefItems.getPreferences().b(pageConfigItem.key);

        return logic.makePageConfigPrefItemSummary(res,
                a_2.e0(itemResources, storedValues == null ? (Set) pageConfigItem.defaultValue : storedValues));
    }

    private final String makePageConfigPrefItemSummary(Resources res, List<PageConfigItem> pageConfigItems) {
        StringBuffer sb = new StringBuffer();
        // The map is built from the entry-values and entries string arrays of the page config list
        // and is looked up below by cfg.id.
        HashMap<String, String> stringArrayMap = ResourceArrayMapper.toMap(
                res,
                R.array.strarray_pref_entryvalues_media_chooser_page_config,
                R.array.strarray_pref_entries_media_chooser_page_config);

        for (PageConfigItem cfg : pageConfigItems) {
            if (!cfg.enabled) {
                continue;
            }

            // A separator is added only when text already exists. For example, enabled pages
            // "Songs" and "Albums" with a disabled page between them give "Songs, Albums" with no
            // stray comma.
            boolean flush = (sb.length() > 0);

            if (flush) {
                sb.append(", ");
            }

            // An id that is missing from the map yields null, which StringBuffer.append writes as
            // the text "null".
            sb.append((String) stringArrayMap.get(cfg.id));
        }

        // An empty list, or a list with no enabled pages, falls back to the list-empty summary
        // string instead of showing an empty summary.
        if (sb.length() == 0) {
            sb.append(res.getString(R.string.pref_general_summary_list_empty));
        }

        return sb.toString();
    }
}
