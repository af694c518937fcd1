/*
 * Inflates the scrobbling fragment and attaches a click listener to each of two link preferences,
 * passing this object to each listener. Both keys are resolved from string resources in the
 * constructor, so init and onDestroy look up the same items. onDestroy removes both listeners
 * before the base class tears down.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer2.AppLauncher;
import com.h6ah4i.android.resources4.PreferenceXmlIds;
import com.h6ah4i.android.resources4.StringIds;

import android.support.annotation.Keep;

@Keep
public class ScrobblingPrefLogic extends PrefLogicBase {
    private final String officialLastfmLinkKey;
    private final String simpleScrobblerLinkKey;

    @Keep
    public ScrobblingPrefLogic(Context context, Object prefContainer, int prefResID,
            SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID, injector);

        Resources res = getResources();

        // Resolved once here; both fields are final and used by initPreferences and onDestroy.
        officialLastfmLinkKey = res.getString(StringIds.pref_key_open_official_lastfm_app_link);
        simpleScrobblerLinkKey = res.getString(StringIds.pref_key_open_simple_lastfm_scrobbler_link);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        addPreferencesFromResource(PreferenceXmlIds.preferences_scrobbling);

        // Looked up after the fragment is inflated; both keys must exist in that XML, since the
        // results are used without a null check.
        Preference preferenceLastfm = findPreference(officialLastfmLinkKey);
        Preference preferenceAslfm = findPreference(simpleScrobblerLinkKey);

        preferenceLastfm.setOnPreferenceClickListener(
                new ScrobblingLastFmClickListener(this));

        preferenceAslfm.setOnPreferenceClickListener(
                new ScrobblingAslfmClickListener(this));
    }

    @Override
    public void onDestroy() {
        // clearClickListener accepts null, so a missing preference is skipped here.
        Preference preferenceLastfm = findPreference(officialLastfmLinkKey);
        Preference preferenceAslfm = findPreference(simpleScrobblerLinkKey);

        clearClickListener(preferenceLastfm);
        clearClickListener(preferenceAslfm);

        // Called last so the base still holds its references while the listeners above are
        // removed.
        super.onDestroy();
    }

    // utility methods
    // ------------------------------
    private void launchOfficialLastfmApp() {
        AppLauncher.launch(mContext, "fm.last.android");
    }

    private void launchSimpleScrobbler() {
        AppLauncher.launch(mContext, "com.example.aslfms");
    }


    @SuppressWarnings("unused")
    private static final String logTag = ScrobblingPrefLogic.class.getSimpleName();
}
