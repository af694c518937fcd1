/*
 * Settings logic for the simple-bars renderer. After the base setup it only attaches summary
 * providers, with no refresh rule or watched keys. The two summary items share
 * SummaryProvider.getInstance(), while each of the four scale preferences gets its own
 * DurationSummaryProvider built with the screen's context.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import simplesummary.SummaryProvider;

import rendereritems.SimpleBarsPrefItems;

import summaries.DurationSummaryProvider;

@Keep
public final class SimpleBarsRendererPreferencesLogic extends IndividualRendererPreferencesLogic<SimpleBarsPrefItems> {
    @Keep
    public SimpleBarsRendererPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store, RendererType.SimpleBars);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        requirePreference(getPrefItems().getKeys().simpleSummaryItem1).E(SummaryProvider.getInstance());
        requirePreference(getPrefItems().getKeys().simpleSummaryItem2).E(SummaryProvider.getInstance());

        // Each of the two scale sets gets one vertical and one horizontal provider. The vertical
        // pair shares one summary string and the horizontal pair shares another.
        requirePreference(getPrefItems().getKeys().verticalScale1).E(new DurationSummaryProvider(R.string.pref_summary_vertical_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().verticalScale2).E(new DurationSummaryProvider(R.string.pref_summary_vertical_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().horizontalScale1).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().horizontalScale2).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_scale, 1, getContext()));
    }
}
