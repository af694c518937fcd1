/*
 * Drives the notification settings screen from a single XML fragment. Each refresh reads the
 * stored values through a lazily built NotificationPreferences. On API 16–20 it shows the
 * expanded-size label and enables the album-art option only for a non-zero size. On API 11–20 it
 * shows the icon background style label. The cached settings object is dropped in onDestroy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.NotificationIconBackgroundStyle;
import com.h6ah4i.android.music_visualizer.preference.settings.NotificationPreferences;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.utils.StringArrayMaps;

import android.support.annotation.Keep;

@Keep
public class NotificationPrefLogic extends PrefLogicBase {

    /**
     * Created on the first refresh, which the base onCreate triggers, and reused for later change
     * callbacks until onDestroy clears it.
     */
    private NotificationPreferences cachedPrefs;

    @Keep
    public NotificationPrefLogic(Context context, Object prefContainer, int prefResID,
            SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID, injector);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_notification);
    }

    @Override
    public void onDestroy() {
        cachedPrefs = null;

        super.onDestroy();
    }

    @Override
    protected final void refreshPreference(String changedKey) {
        super.refreshPreference(changedKey);

        // Lazy creation needs mContext and injector, both set by the constructor chain.
        if (cachedPrefs == null) {
            cachedPrefs = new NotificationPreferences(mContext, injector);
        }

        NotificationPreferences prefs = cachedPrefs;
        Resources res = getResources();

        // Android 4.1 (Jelly Bean) up to 4.4 (KitKat)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The stored size is used directly as an index, so it must lie within the entries
            // array: 0 selects the first label.
            int size = prefs.getExpandedSize();

            String sizeEntry = res
                    .getStringArray(ResourceIds.strarray_pref_entries_expanded_notification_size)[size];

            updateSummary(changedKey, prefs.expandedSizeKey, sizeEntry);
            // Evaluated on every refresh whatever key changed: size 0 disables the album-art
            // option, and any other size enables it.
            setPreferenceEnabled(prefs.expandedShowAlbumArtKey, size != 0);
        }

        // Android 3.0 (Honeycomb) up to 4.4 (KitKat)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // The label is computed before updateSummary checks the key, so the lookup runs on
            // every refresh in this API range.
            updateSummary(changedKey, prefs.iconBackgroundStyleKey,
                    getIconBackgroundLabel(res, prefs.getIconBackgroundStyle()));
        }
    }

    private NotificationPreferences getNotificationPreferences() {
        if (cachedPrefs == null) {
            cachedPrefs = new NotificationPreferences(mContext, injector);
        }

        return cachedPrefs;
    }

    private static String getExpandedSizeLabel(Resources res, int size) {
        return res.getStringArray(
                ResourceIds.strarray_pref_entries_expanded_notification_size
        )[size];
    }

    private static String getIconBackgroundLabel(Resources res, NotificationIconBackgroundStyle value) {
        // Builds a map from the entry-value strings to the display entries on every call, then
        // looks up the enum constant's name. Each style name must therefore appear among the entry
        // values.
        return (String) StringArrayMaps.buildMap(
                res,
                ResourceIds.strarray_pref_entryvalues_notification_icon_background_style,
                ResourceIds.strarray_pref_entries_notification_icon_background_style
        ).get(
                value.name()
        );
    }
}
