/*
 * Manages the renderer settings screen. It inflates the common and individual renderer XML, gives
 * the renderer type list a summary naming the chosen renderer, and sends changes to that list
 * through the base class's watched-change listener. Each time the views are refreshed it may drop
 * the BlankScreen renderer from the list's entries and values, keeping it only when the misc
 * preferences enable it or it is the current selection.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import androidx.annotation.Keep
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer.renderer.RendererType
import com.h6ah4i.android.music_visualizer2.R
import injectors.NormalPreferencesStoreInjector
import prefitems.MiscPrefItems
import prefitems.RenderersPrefItems
import java.security.InvalidParameterException

@Keep
class RenderersPreferencesLogic @Keep constructor(templateKey: Any, resourceId: Int, injector: PreferencesStoreInjector)
    : PreferencesLogicBase<RenderersPrefItems>(templateKey, resourceId, injector) {
    override val prefItems by lazy { PrefItemsFactory.RenderersPrefItemsFactory(this, injector).createPrefItems() }

    /**
     * True only when the injector is a NormalPreferencesStoreInjector and the misc
     * enableBlankScreen flag read through it is set; any other injector type gives false.
     */
    private fun isBlankScreenEnabled() = getInjector().let {
        if (it is NormalPreferencesStoreInjector) {
            val p = MiscPrefItems(this.context, it)
            p.getBoolean(p.items.enableBlankScreen)
        } else false
    }

    /**
     * Returns -1 when BlankScreen is not among the values.
     */
    private fun findBlankScreenIndex(array: Array<String>) = array.asList().indexOf(RendererType.BlankScreen.toString())

    /**
     * An out-of-range index, including -1, returns the same array untouched; otherwise a copy
     * without that element is returned.
     */
    private fun removeItem(array: Array<String>, idx: Int) = if (idx >= 0 && idx < array.size) {
        array.toMutableList<String>().also {
            it.removeAt(idx)
        }.toTypedArray()
    } else array

    private fun toStringArray(sequence: Array<CharSequence>) =
        Array<String?>(sequence.size) { sequence[it].toString() }.requireNoNulls()

    override fun onRefreshPreferenceViews() {
        super.onRefreshPreferenceViews()

        val rendererTypeListPref = requirePreference(prefItems.items.rendererType) as ListPreference

        val blankScreenEnabled = isBlankScreenEnabled()
        val renderer = prefItems.getRendererType()

        // Entries and values are parallel arrays, so the index found in the values is removed from
        // both to keep labels matched to values.
        val entries = toStringArray(rendererTypeListPref.entries)
        val entryValues = toStringArray(rendererTypeListPref.entryValues)

        // hide the blank screen renderer unless it is enabled or currently selected
        val blankScreenIndex = if (!blankScreenEnabled && renderer != RendererType.BlankScreen) {
            findBlankScreenIndex(entryValues)
        } else -1

        rendererTypeListPref.entries = removeItem(entries, blankScreenIndex).map { it as CharSequence }.toTypedArray()
        rendererTypeListPref.entryValues = removeItem(entryValues, blankScreenIndex).map { it as CharSequence }.toTypedArray()
    }

    override fun onSetupPreferences() {
        super.onSetupPreferences()

        addPreferencesFromResource(R.xml.preferences_renderers_common)
        addPreferencesFromResource(R.xml.preferences_renderers_individual)

        requirePreference(prefItems.items.rendererType).apply {
            summaryProvider = Preference.SummaryProvider<Preference> {
                val resources = this@RenderersPreferencesLogic.resources
                val rendererType = prefItems.getRendererType()
                // A missing Resources object throws InvalidParameterException rather than
                // returning a summary.
                if (resources == null) {
                    throw InvalidParameterException()
                }
                // An id of 0 gives an empty summary instead of a getString lookup.
                val resId = com.bumptech.glide.d_2.D(rendererType)
                // map name string resource Id to renderer name string
                if (resId != 0) resources.getString(resId) else ""
            }
        }
        // Watching the list sends its changes through the base listener, which with the default
        // onPreferenceChange accepts them and queues a refresh for this key.
        watchPreferenceChange(prefItems.items.rendererType)
    }

}
