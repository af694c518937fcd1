/*
 * Provides the shared lifecycle for preference screens whose values live in the injector's data
 * store. onCreate installs a data store adapter and lets the subclass inflate its preferences
 * through onSetupPreferences, followed by a bottom spacer. It then hands off the loader and
 * observer blocks and refreshes the views. Preferences registered with watchPreferenceChange send
 * their changes through one listener; it asks onPreferenceChange and, when the change is accepted,
 * queues the key in pendingRefreshRequest and bumps postRefresh. Resetting clears all items,
 * rebuilds the screen from scratch and refreshes the views, and onDestroy detaches listeners
 * before the superclass tears down.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import android.view.MenuItem
import androidx.annotation.Keep
import androidx.preference.Preference
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer2.R
import com.h6ah4i.android.preference.PreferenceLogic
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import prefkeys.PrefKey
import prefs.PrefItem
import prefs.RendererPrefItems
import prefstore.DataStorePreferenceAdapter
import signals.LoadSignal
import java.util.ArrayList

@Keep
abstract class PreferencesLogicBase<TPrefItems : RendererPrefItems> @Keep constructor(
    templateKey: Any,
    resourceId: Int,
    private val injector: PreferencesStoreInjector
) : PreferenceLogic(templateKey, resourceId) {

    fun getInjector(): PreferencesStoreInjector {
        return injector
    }

    /** Get pref items to use in the logic */
    abstract val prefItems: TPrefItems

    /**
     * Keys whose change was accepted, appended in order by the change listener; a key that changes
     * more than once is added each time.
     */
    val pendingRefreshRequest = ArrayList<String>()
    /**
     * Counter bumped once per accepted change. A StateFlow skips a value equal to its current one,
     * so incrementing makes every change produce a new value, e.g. 0 -> 1 -> 2.
     */
    val postRefresh = MutableStateFlow(0)

    override fun onCreate() {
        super.onCreate()

        // install data store to preference system
        this.preferenceManager.setPreferenceDataStore(DataStorePreferenceAdapter(injector.getDataStore()))

        // The adapter is set before setupPreferences so the preferences inflated there read and
        // persist their values through the injector's data store.
        setupPreferences()

        onPostCrate()
    }

    override fun onDestroy() {
        // unhook PreferenceChange event listener
        onCleanupAllPreferenceListeners()
        // Listeners are cleared while the preference screen still exists, before the superclass
        // destroy runs.
        super.onDestroy()
    }

    /**
     * Override point called on every build of the screen, both from onCreate and from
     * forceRefreshPreferences; subclasses inflate their XML and call watchPreferenceChange here.
     */
    open fun onSetupPreferences() {}

    private fun setupPreferences() {
        // call override point
        onSetupPreferences()
        // add some spacing to the end of the list
        addPreferencesFromResource(R.xml.preferences_list_bottom_spacer)
    }

    /**
     * The default of -1 is returned when a subclass supplies no resource; getOptionsMenuRes below
     * follows the same rule.
     */
    open fun getLargeTopBarBackgroundRes(): Int {
        return -1
    }

    open fun getOptionsMenuRes(): Int {
        return -1
    }

    open fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        // Only the reset item is handled; any other id returns false so it can be handled
        // elsewhere.
        when (menuItem.itemId) {
            R.id.menu_item_pref_reset -> {
                return resetPreference()
            }
        }

        return false
    }

    open fun onResetPreference(): Boolean {
        // runBlocking holds the calling thread until resetAll finishes, so the rebuild below reads
        // the reset values.
        runBlocking {
            prefItems.resetAll()
        }

        forceRefreshPreferences()

        return true
    }

    fun forceRefreshPreferences() {
        // rebuild the preference list from scratch
        preferenceManager.preferenceScreen.removeAll()

        // Rebuilding creates new Preference objects, so onSetupPreferences runs again and
        // reinstalls its listeners and summary providers on them, and the spacer is appended again
        // at the end.
        setupPreferences()
    }

    fun resetPreference(): Boolean {
        // A subclass returning false from onResetPreference skips the view refresh and reports the
        // menu item as not handled.
        if (!onResetPreference()) {
            return false
        }

        onRefreshPreferenceViews()
        return true
    }

    open fun onRefreshPreferenceViews(key: String?) {
        // empty
    }

    open fun onRefreshPreferenceViews() {
        // Delegates with a null key; an override of this form that calls super still reaches the
        // keyed form.
        onRefreshPreferenceViews(null)
    }

    open fun onPreferenceChanged(changes: Map<PrefKey, Any>) {
        // empty
    }


    fun watchPreferenceChange(key: String) {
        // A key with no matching preference is ignored silently; any existing change listener on a
        // found preference is replaced.
        findPreference<Preference>(key)?.apply {
            setOnPreferenceChangeListener(this@PreferencesLogicBase.onPreferenceChangeListener)
        }
    }

    fun watchPreferenceChange(key: PrefKey) {
        findPreference<Preference>(key)?.apply {
            setOnPreferenceChangeListener(this@PreferencesLogicBase.onPreferenceChangeListener)
        }
    }

    fun watchPreferenceChange(prefItem: PrefItem) {
        findPreference<Preference>(prefItem.key)?.apply {
            setOnPreferenceChangeListener(this@PreferencesLogicBase.onPreferenceChangeListener)
        }
    }

    /**
     * The Boolean returned here tells the preference framework whether to accept the new value;
     * false leaves the stored value unchanged and queues nothing.
     */
    private val onPreferenceChangeListener = Preference.OnPreferenceChangeListener { preference, newValue ->
        val processed = onPreferenceChange(preference, newValue)

        if (processed) {
            // request a refresh of the views bound to the changed key
            pendingRefreshRequest.add(preference.key)
            postRefresh.tryEmit(postRefresh.value + 1)
        }

        processed
    }

    open fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        return true
    }

    /**
     * Called once at the end of onCreate, after the preferences have been inflated.
     */
    private fun onPostCrate() {
        // A single LoadSignal is created per call and handed only to the loader block.
        val initialLoadSignal = LoadSignal()

        // launch preference data loader
        com.bumptech.glide.e_2.L(this).a {
            loadPreferenceData(initialLoadSignal)
        }
        // launch preference change observer
        com.bumptech.glide.e_2.L(this).a {
            observePreferenceChanges()
        }
        onRefreshPreferenceViews()
    }

    private fun onCleanupAllPreferenceListeners() {
        // Returns without action when no screen is set; otherwise it clears the change and click
        // listeners on each direct child of the screen.
        val screen = preferenceScreen ?: return

        for (i in (0 until screen.preferenceCount)) {
            val pref = screen.getPreference(i)
            pref.onPreferenceChangeListener = null
            pref.onPreferenceClickListener = null
        }
    }

}
