/*
 * Helper bound to one PreferenceFragmentCompat that acts as its own LifecycleOwner and gives
 * access to the fragment's preference screen, context and dialogs. The constructor stores the
 * fragment and adds an observer to the fragment's lifecycle. Events routed into onLifecycleEvent
 * update the helper's own registry and then call the overridable onCreate, onResume, onPause and
 * onDestroy hooks. Launchers registered here are tracked, and onDestroy unregisters them and drops
 * the fragment. After that, every method that goes through getFragment or getContext fails its
 * null check. addPreferencesFromResource inflates an XML screen and installs it in the fragment's
 * preference manager.
 */
package com.h6ah4i.android.preference;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Keep;
import androidx.compose.ui.platform.c2_2;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import checks.NullChecks;

import prefitems.PrefItem;

import resultcontract.ActivityResultContract;

import java.util.ArrayList;
import java.util.Iterator;

import prefs.PreferenceFragmentCompat;
import prefs.PreferenceInflater;
import prefs.PreferenceManager;

import lazyinit.Lazy;
import lazyinit.SynchronizedLazy;

import prefkeys.PrefKey;

import dialogs.DialogResult;

import initializers.RegistryInitializer;

@Keep
public class PreferenceLogic implements LifecycleOwner {
    /**
     * Set from construction until onDestroy; isContextAvailable is the only accessor here that
     * tolerates null.
     */
    private PreferenceFragmentCompat mPrefFragment;

    private final int id;
    private final ArrayList<ActivityResultLauncher> activityResultLaunchers;

    /**
     * Created on the first getLifecycleRegistry call through the lazy holder, not in the
     * constructor.
     */
    private final Lazy lifecycleRegistryDelegate = new SynchronizedLazy(new RegistryInitializer(this, 22));


    private final LifecycleEventObserver lifecycleObserver = new c2_2(this, 4);

    /**
     * Empty hooks that onLifecycleEvent runs after the registry has moved to the matching state;
     * subclasses may override them.
     */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * An override that skips super leaves the launchers registered and keeps the fragment
     * reference.
     */
    public void onDestroy() {
        Iterator<ActivityResultLauncher> iterator = this.activityResultLaunchers.iterator();

        while (iterator.hasNext()) {
            iterator.next().unregister();
        }

        this.activityResultLaunchers.clear();
        // From here on, getFragment, getContext and everything built on them throw, while
        // isContextAvailable returns false.
        this.mPrefFragment = null;
    }

    public final int getId() {
        return this.id;
    }

    public final PreferenceFragmentCompat getFragment() {
        PreferenceFragmentCompat fragment = this.mPrefFragment;
        NullChecks.checkNotNull(fragment);
        return fragment;
    }

    public final PreferenceManager getPreferenceManager() {
        return this.getFragment().mPreferenceManager;
    }

    /**
     * Inflates the XML against the manager's current screen, applies buffered edits, installs the
     * result if it differs from the current screen, and asks the fragment to rebind. The
     * fragment's preference manager must already exist, or a RuntimeException is thrown.
     */
    public final void addPreferencesFromResource(int preferencesResId) {
        PreferenceFragmentCompat fragment = this.getFragment();
        PreferenceManager manager = fragment.mPreferenceManager;
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = fragment.requireContext();
        // The current screen, possibly null, is passed as the inflation root.
        PreferenceScreen rootPreferences = fragment.mPreferenceManager.mPreferenceScreen;

        // Inflate without committing preference edits until done
        manager.mNoCommit = true;
        PreferenceInflater inflater = new PreferenceInflater(context, manager);
        XmlResourceParser parser = context.getResources().getXml(preferencesResId);
        PreferenceGroup inflated;
        try {
            inflated = inflater.inflate(parser, rootPreferences);
        } finally {
            // Closed in finally, so the parser is released even when inflation throws.
            parser.close();
        }
        // The inflated root must be a PreferenceScreen; any other group type throws
        // ClassCastException here.
        PreferenceScreen screen = (PreferenceScreen) inflated;
        screen.onAttachedToHierarchy(manager);
        boolean changed = false;
        SharedPreferences.Editor editor = manager.mEditor;
        // Edits collected while mNoCommit was set are written once with apply, which commits
        // asynchronously.
        if (editor != null) {
            editor.apply();
        }
        manager.mNoCommit = false;

        // Replace the current screen with the inflated one
        PreferenceManager currentManager = fragment.mPreferenceManager;
        PreferenceGroup currentScreen = currentManager.mPreferenceScreen;
        // When inflation hands back the same root it was given, nothing is swapped and no rebind
        // is posted. Otherwise the old screen is detached before the new one is set.
        if (screen != currentScreen) {
            if (currentScreen != null) {
                currentScreen.onDetached();
            }
            currentManager.mPreferenceScreen = screen;
            changed = true;
        }
        if (changed) {
            fragment.mHavePrefs = true;
            // Message 1 binds the preferences to the list
            if (fragment.mInitDone && !fragment.mHandler.hasMessages(1)) {
                // Posted only after init and only if none is queued, so several calls in a row
                // cause one bind.
                fragment.mHandler.obtainMessage(1).sendToTarget();
            }
        }
    }

    @Override
    public LifecycleRegistry getLifecycle() {
        return this.getLifecycleRegistry();
    }

    private final LifecycleRegistry getLifecycleRegistry() {
        return (LifecycleRegistry) this.lifecycleRegistryDelegate.getValue();
    }

    /**
     * requireContext throws once the fragment is detached, even while the reference is still set.
     */
    public final Context getContext() {
        Fragment fragment = this.mPrefFragment;
        NullChecks.checkNotNull(fragment);
        return fragment.requireContext();
    }

    public final Activity getActivity() {
        return this.getFragment().requireActivity();
    }

    public final Resources getResources() {
        Resources resources = this.getContext().getResources();
        return resources;
    }

    /**
     * Empty by default, for subclasses to override.
     */
    public void onDialogResult(DialogResult result) {
    }

    public final void launchDialog(DialogFragment dlg, String tag) {
        // Shown through the fragment's child fragment manager, so the dialog belongs to this
        // fragment rather than to the activity.
        dlg.show(this.getFragment().getChildFragmentManager(), tag);
    }

    public final boolean isContextAvailable() {
        Fragment fragment = this.mPrefFragment;
        // False both after onDestroy and while the fragment has no context.
        Context context = fragment != null ? fragment.getContext() : null;
        return context != null;
    }

    /**
     * The int is a string resource ID whose text is the key. Null comes back when the manager or
     * screen is missing, or when no preference has that key.
     */
    public final Preference findPreference(int id) {
        PreferenceFragmentCompat fragment = this.getFragment();
        String key = this.getResources().getString(id);
        PreferenceManager manager = fragment.mPreferenceManager;
        Preference preference = null;
        if (manager != null) {
            PreferenceGroup screen = manager.mPreferenceScreen;
            if (screen != null) {
                preference = screen.findPreference(key);
            }
        }
        return preference;
    }

    public final Preference findPreference(CharSequence key) {
        PreferenceManager manager = this.getFragment().mPreferenceManager;
        Preference preference = null;
        if (manager != null) {
            PreferenceGroup screen = manager.mPreferenceScreen;
            if (screen != null) {
                preference = screen.findPreference(key);
            }
        }
        return preference;
    }

    /**
     * Like findPreference, but a null result fails checkNotNull instead of being returned.
     */
    public final Preference requirePreference(int id) {
        Preference preference = this.findPreference(id);
        NullChecks.checkNotNull(preference);
        return preference;
    }

    public final Preference requirePreference(CharSequence key) {
        Preference preference = this.findPreference(key);
        NullChecks.checkNotNull(preference);
        return preference;
    }

    /**
     * Both typed-key overloads pass one field of the key on to the lookups above.
     */
    public final Preference findPreference(PrefItem key) {
        return this.findPreference(key.id);
    }

    public final Preference findPreference(PrefKey key) {
        return this.findPreference(key.value);
    }

    public final Preference requirePreference(PrefItem key) {
        Preference preference = this.findPreference(key);
        NullChecks.checkNotNull(preference);
        return preference;
    }

    public final Preference requirePreference(PrefKey key) {
        Preference preference = this.findPreference(key);
        NullChecks.checkNotNull(preference);
        return preference;
    }

    public final PreferenceScreen getPreferenceScreen() {
        // Throws if the manager is null, and returns null while no screen has been set.
        return this.getFragment().mPreferenceManager.mPreferenceScreen;
    }

    /**
     * Each launcher is recorded so onDestroy can unregister it; the registration itself is done by
     * the fragment.
     */
    public final <I, O> ActivityResultLauncher registerForActivityResult(ActivityResultContract contract, ActivityResultCallback callback) {
        ActivityResultLauncher launcher = this.getFragment().registerForActivityResult(contract, callback);
        this.activityResultLaunchers.add(launcher);
        return launcher;
    }

    public PreferenceLogic(Object fragment, int id) {
        this.id = id;
        // An argument that isn't a PreferenceFragmentCompat fails this cast with
        // ClassCastException.
        this.mPrefFragment = (PreferenceFragmentCompat)fragment;
        this.activityResultLaunchers = new ArrayList<>();
        // A null fragment fails here at getFragment, before any observer is added.
        this.getFragment().getLifecycle().addObserver(this.lifecycleObserver);
    }

    // Mirrors the fragment's lifecycle onto this object's own lifecycle and callbacks.
    private final void onLifecycleEvent(LifecycleOwner source, Event event) {
        // The registry is updated first, so the hooks see the new state. ON_START, ON_STOP and
        // ON_ANY only update the registry.
        this.getLifecycleRegistry().handleLifecycleEvent(event);
        switch(event) {
            case ON_CREATE:
                this.onCreate();
                break;
            case ON_RESUME:
                this.onResume();
                break;
            case ON_PAUSE:
                this.onPause();
                break;
            case ON_DESTROY:
                // Runs after the registry has moved to DESTROYED, then unregisters the launchers
                // and drops the fragment.
                this.onDestroy();
                break;
            default:
                break;
        }

    }

    /**
     * Static entry point that reaches the private handler from outside the class; a null logic
     * throws NullPointerException.
     */
    public static void handleLifecycleEvent(PreferenceLogic logic, LifecycleOwner source, Event event) {
        logic.onLifecycleEvent(source, event);
    }
}
