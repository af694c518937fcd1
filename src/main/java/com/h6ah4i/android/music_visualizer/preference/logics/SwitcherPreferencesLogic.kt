/*
 * Builds the switcher settings screen from its XML resource and attaches summary providers to
 * three of its preferences. The two duration preferences get a DurationSummaryProvider. The
 * renderer selection summary reads the stored set of names, falling back to the key's default, and
 * turns it into RendererType values; genRendererSelectionPrefItemSummary then turns those values
 * into a label list. Change watching is registered for the renderer selection after its summary
 * provider is set.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import android.content.res.Resources
import androidx.annotation.Keep
import androidx.annotation.MenuRes
import androidx.preference.Preference
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer.renderer.RendererType
import com.h6ah4i.android.music_visualizer2.R
import prefitems.PrefItemsFactory
import prefitems.SwitcherPrefItems
import resourceutils.arraysToMap
import summary.DurationSummaryProvider

@Keep
class SwitcherPreferencesLogic @Keep constructor(owner: Any, pid: Int, injector: PreferencesStoreInjector) :
    PreferencesLogicBase<SwitcherPrefItems>(owner, pid, injector) {

    override val prefItems: SwitcherPrefItems by lazy {
        PrefItemsFactory.createSwitcherPrefItems(
            this,
            injector
        )
    }

    override fun onSetupPreferences() {
        super.onSetupPreferences()

        addPreferencesFromResource(R.xml.preferences_switcher)

        requirePreference(
            prefItems.keys().durationTime
        ).summaryProvider =
            DurationSummaryProvider(R.string.pref_summary_switcher_duration_time, 1, context)

        requirePreference(
            prefItems.keys().durationFluctuationPercentage
        ).summaryProvider =
            DurationSummaryProvider(
                R.string.pref_summary_switcher_duration_fluctuation_percentage,
                1,
                context
            )

        // The summary is rebuilt from the store each time it is requested, so it shows the saved
        // set rather than the value being edited.
        requirePreference(
            prefItems.keys().rendererSelection
        ).summaryProvider =
            Preference.SummaryProvider<Preference> { pref ->
                val r = resources
                val items = prefItems
                val key = items.keys().rendererSelection
                // falls back to the item's default when nothing is stored
                val selected = items.store().get(key.path) as Set<*>? ?: key.default as Set<*>?
                val all = RendererType.values().filter {
                    // The set holds names as strings, so each enum constant is matched by its
                    // toString() text.
                    it.toString() in selected!!
                }.toTypedArray()

                return@SummaryProvider genRendererSelectionPrefItemSummary(r, all)
            }

        watchPreferenceChange(
            prefItems.keys().rendererSelection
        )
    }

    @get:MenuRes
    override val optionsMenuRes: Int
        get() = R.menu.menu_pref_common

    /**
     * Orders the chosen renderers by the entry-values array, not by enum or set order, and labels
     * them. With the array order A, B, C and {C, A} selected, the result is the prefix followed by
     * "labelA, labelC". An empty selection appends the general empty-list text instead.
     */
    private fun genRendererSelectionPrefItemSummary(r: Resources, selected: Array<RendererType>): String {
        val all =
            r.getStringArray(R.array.pref_entry_values_switcher_renderer_selection).map {
                // Every entry in the values array must be a RendererType name, or valueOf throws
                // IllegalArgumentException.
                RendererType.valueOf(
                    it
                )
            }.filter {
                it in selected
            }
        // Looked up below by enum name to get the display label for each chosen renderer.
        val allMap = r.arraysToMap(
            R.array.pref_entry_values_switcher_renderer_selection,
            R.array.pref_entries_switcher_renderer_selection
        )

        return r.getString(R.string.pref_summary_switcher_renderer_selection) + (
                if (all.isNotEmpty()) {
                    all.map { allMap[it.name] }.joinToString(separator = ", ")
                } else {
                    r.getString(R.string.pref_general_summary_list_empty)
                }
                )
    }
}
