/*
 * Builds the daydream menu screen, which has no per-setting logic: setup only combines two header
 * resources into one screen, and getPrefItems exposes MenuPrefItems built by PrefItemsFactory with
 * the number 5.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import menuprefs.MenuPrefItems;

import prefsfactory.PrefItemsFactory;

import wl.e_2;
import wl.j_2;

@Keep
public final class DreamMenuPreferencesLogic extends PreferencesLogicBase<MenuPrefItems> {
    private final e_2 prefItemsLazy;

    @Keep
    public DreamMenuPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector);
        prefItemsLazy = new j_2(new PrefItemsFactory(this, preferencesStoreInjector, 5));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        // The two header resources are combined into one screen, daydream headers first and
        // import/export headers second.
        addPreferencesFromResource(R.xml.preference_headers_daydream);
        addPreferencesFromResource(R.xml.preference_headers_import_export);
    }

    @Override
    public MenuPrefItems getPrefItems() {
        return (MenuPrefItems) prefItemsLazy.getValue();
    }
}
