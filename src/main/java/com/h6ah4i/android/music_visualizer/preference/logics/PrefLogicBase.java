/*
 * Base logic for every settings screen. onCreate calls initPreferences, which binds the
 * PreferenceManager to the injector's file name and mode and registers this object for
 * shared-preference changes. It then calls refreshAll, which passes a null key to
 * refreshPreference. Each later change calls refreshPreference with the changed key. The update
 * helpers treat a null key as "update everything" and otherwise act only on a matching key.
 * onDestroy detaches listeners, then drops the injector and preferences.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.MenuItem;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.preference.PreferenceHolder;
import com.h6ah4i.android.resources4.ViewIds;

import android.support.annotation.Keep;

@Keep
public class PrefLogicBase extends PreferenceHolder implements SharedPreferences.OnSharedPreferenceChangeListener,
        Preference.OnPreferenceChangeListener {
    private static final String LOG_TAG = "PrefLogicBase";

    /**
     * Package-private so subclasses in this package can read it; set to null in onDestroy.
     */
    SharedPreferencesInjector injector;
    /**
     * Kept so unbindListeners can unregister from the same SharedPreferences instance it
     * registered with.
     */
    private SharedPreferences sharedPrefs;

    @Keep
    public PrefLogicBase(Context context, Object prefContainer, int prefResID,
                          SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID);
        this.injector = injector;
    }

    public void initPreferences(Bundle savedInstanceState) {
        SharedPreferencesInjector injector = getInjector();
        PreferenceManager pm = getPreferenceManager();

        // Name and mode must be set before getSharedPreferences and before subclasses inflate XML,
        // so both use the injector's file.
        pm.setSharedPreferencesName(injector.getPreferencesName());
        pm.setSharedPreferencesMode(injector.getPreferencesMode());

        SharedPreferences sp = pm.getSharedPreferences();
        sharedPrefs = sp;

        // register change listener
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Subclass preferences are inflated here before refreshNow, so findPreference in the
        // refresh methods can find them.
        initPreferences(savedInstanceState);

        // update preferences to latest value
        refreshNow();
    }

    @Override
    public void onDestroy() {
        // Must run before sharedPrefs is set to null, since unbinding reads it through
        // getSharedPrefs.
        unbindListeners();

        injector = null;
        sharedPrefs = null;

        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A RuntimeException thrown by a refresh during a change callback is logged with this
        // holder's id and the key, and is not rethrown.
        try {
            refreshPreference(key);
        } catch (RuntimeException e) {
            Log.w(LOG_TAG, "[ID = " + getId() + "] onSharedPreferenceChanged(" + key + ")", e);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Accepts every change; subclasses that need to react to new values override this.
        return true;
    }

    public final boolean handleResetMenuItem(MenuItem item) {
        // Because of the short-circuit, resetToDefaults runs only for the reset menu item. The
        // method returns true only when that reset reports success, after refreshAll has synced
        // the screen.
        if (item.getItemId() == ViewIds.menu_item_pref_reset &&
                resetToDefaults()) {
            refreshAll();
            return true;
        } else {
            return false;
        }
    }

    public boolean resetToDefaults() {
        // Default reports no reset, so handleResetMenuItem returns false for screens that do not
        // override it.
        return false;
    }

    protected void refreshPreference(String changedKey) {
    }

    protected void refreshAll() {
        // A null key makes updateSummary and updateCheckbox act on every target key.
        refreshPreference(null);
    }

    protected final void bindChangeListener(String key) {
        final Preference pref = findPreference(key);

        if (pref != null) {
            pref.setOnPreferenceChangeListener(this);
        }
    }

    @SuppressWarnings("deprecation")
    private void unbindListeners() {
        // Null when no screen was ever attached, for example if init did not run.
        final PreferenceScreen prefScrn = getPreferenceScreen();

        if (prefScrn == null)
            return;

        final int prefCount = prefScrn.getPreferenceCount();

        // Visits only the screen's direct children returned by getPreference.
        for (int index = 0; index < prefCount; index++) {
            Preference pref = prefScrn.getPreference(index);

            if (pref != null) {
                pref.setOnPreferenceChangeListener(null);
                pref.setOnPreferenceClickListener(null);
            }
        }

        // Null if initPreferences never ran, in which case nothing is unregistered.
        SharedPreferences sp = getSharedPrefs();

        if (sp != null) {
            // unregister change listener
            sp.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    protected final void updateSummary(String prefKey, String targetKey, String summary) {
        // With prefKey "a" and targetKey "b", nothing happens; with prefKey null, the summary is
        // always written.
        if (prefKey != null) {
            if (!targetKey.equals(prefKey)) {
                return;
            }
        }

        final Preference pref = findPreference(targetKey);

        if (pref == null) {
            Log.w(LOG_TAG, "Preference item not found \"" + targetKey + "\"");
            return;
        }

        pref.setSummary(summary);
    }

    /**
     * Uses the same key filter as updateSummary; a preference that is not a CheckBoxPreference is
     * logged and left unchanged.
     */
    protected final void updateCheckbox(String prefKey, String targetKey, boolean checked) {
        if (prefKey != null) {
            if (!targetKey.equals(prefKey)) {
                return;
            }
        }

        final Preference pref = findPreference(targetKey);

        if (pref == null) {
            Log.w(LOG_TAG, "Preference item not found \"" + targetKey + "\"");
            return;
        }

        if (pref instanceof CheckBoxPreference) {
            CheckBoxPreference cb = (CheckBoxPreference) pref;
            cb.setChecked(checked);
        } else {
            Log.w(LOG_TAG, "Cound not update preference. \"" + targetKey
                    + "\"  " + pref.getClass().getSimpleName());
            return;
        }
    }

    /**
     * Applies no key filter, so callers can reapply enablement on every refresh.
     */
    protected final void setPreferenceEnabled(String key, boolean enabled) {
        final Preference pref = findPreference(key);

        if (pref == null) {
            Log.w(LOG_TAG, "Preference item not found \"" + key + "\"");
            return;
        }

        pref.setEnabled(enabled);
    }

    protected static void clearClickListener(Preference preference) {
        if (preference != null)
            preference.setOnPreferenceClickListener(null);
    }

    protected static boolean isEnabledFlag(int value) {
        // Only exactly 1 counts as enabled; 0, 2 and -1 all give false.
        return value == 1;
    }

    private void refreshNow() {
        refreshAll();
    }

    private SharedPreferencesInjector getInjector() {
        return injector;
    }

    private SharedPreferences getSharedPrefs() {
        return sharedPrefs;
    }

    private boolean refreshIfEnabled() {
        if (!resetToDefaults()) {
            return false;
        }

        refreshAll();
        return true;
    }
}
