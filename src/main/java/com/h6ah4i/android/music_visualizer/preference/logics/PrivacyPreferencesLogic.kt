/*
 * Drives the privacy settings screen, keeping consent-related visibility and a stored CCPA string
 * in step with the user's country or region of residence. onSetupPreferences inflates the privacy
 * XML, watches the CCPA do-not-sell switch and the residence list, installs summary providers and
 * applies the visibility rules for the stored residence. When either watched preference changes,
 * onPreferenceChange derives a CcpaUsString from the new and stored values and writes it into the
 * IAB US Privacy client's preferences; a residence change also re-applies visibility. A TCF
 * listener is registered with the IABTCFv2Client service in onCreate and removed in onDestroy.
 * Click handlers for the policy page and the GDPR consent settings are installed on every resume.
 */
package com.h6ah4i.android.music_visualizer.preference.logics

import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import androidx.preference.ListPreference
import androidx.preference.Preference
import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector
import com.h6ah4i.android.music_visualizer.preference.datatype.CountryOrRegionOfResidence
import com.h6ah4i.android.music_visualizer2.R
import kotlinx.coroutines.launch
import prefitems.PrivacyPrefItems
import privacy.CcpaUsString
import privacy.IabTcfV2Client
import privacy.IabUspClient
import privacy.TcfV2String
import resutils.ResourceArrayMapper
import services.AppServices

@Keep
class PrivacyPreferencesLogic @Keep constructor(templateKey: Any, resourceId: Int, injector: PreferencesStoreInjector)
    : PreferencesLogicBase<PrivacyPrefItems>(templateKey, resourceId, injector) {
    companion object {
        /**
         * The two CCPA strings differ only in their third argument. onPreferenceChange uses either
         * one only for California residents, picking OPT_OUT when the do-not-sell switch is on and
         * DO_NOT_OPT_OUT when it is off.
         */
        private val CCPA_USString_DO_NOT_OPT_OUT = CcpaUsString(1, 2, 1, 1)
        private val CCPA_USString_OPT_OUT = CcpaUsString(1, 2, 2, 1)
    }

    /**
     * Built on first access, which happens in onSetupPreferences during super.onCreate.
     */
    override val prefItems by lazy { PrefItemsFactory.PrivacyPrefItemsFactory(this, injector).createPrefItems() }
    val tcfV2String: TcfV2String by lazy { createTcfV2String(this) }
    /**
     * Created with the instance so the same object is added in onCreate and removed in onDestroy.
     */
    private val tcfListener = TcfListener(this)

    private fun showPrivacyPolicy() {
        // Opens the policy URL from a string resource with ACTION_VIEW, leaving the choice of
        // handling app to the system.
        val uri = Uri.parse(this.resources.getString(R.string.app_privacy_policy_page_url))
        this.activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun updateResidenceRelatedPreferencesVisibility(residence: CountryOrRegionOfResidence) {
        // The GDPR category is shown only for EEAorUK residents.
        requirePreference(R.string.pref_key_category_privacy_gdpr).apply {
            isVisible = residence == CountryOrRegionOfResidence.EEAorUK
        }

        requirePreference(R.string.pref_key_category_privacy_ccpa_and_general_consents).apply {
            // Visible for the four listed residences; any other residence value hides the whole
            // category.
            isVisible = when (residence) {
                CountryOrRegionOfResidence.Unknown,
                CountryOrRegionOfResidence.EEAorUK,
                CountryOrRegionOfResidence.California,
                CountryOrRegionOfResidence.NotEEAnorUK -> {
                    true
                }

                else -> {
                    false
                }
            }

            // Title per residence: California gets the CCPA title, EEAorUK the title for other
            // residents' general consents, and every other value the title for unknown residents.
            val catTextResId = when (residence) {
                CountryOrRegionOfResidence.California -> {
                    R.string.pref_category_privacy_ccpa
                }

                CountryOrRegionOfResidence.EEAorUK -> {
                    R.string.pref_category_privacy_general_consents_for_other_residents
                }

                else -> {
                    R.string.pref_category_privacy_general_consents_for_unknown_residents
                }
            }
            val catText = this@PrivacyPreferencesLogic.context.getString(catTextResId)

            title = catText
        }

        // For California the do-not-sell switch replaces the personalized-ads opt-out, and for any
        // other residence the opposite holds. For example, EEAorUK shows the GDPR category, the
        // general-consents category titled for other residents and the ads opt-out, but no
        // do-not-sell switch.
        requirePreference(R.string.pref_key_privacy_ccpa_do_not_sell).apply {
            isVisible = residence == CountryOrRegionOfResidence.California
        }

        requirePreference(R.string.pref_key_privacy_general_consent_opt_out_personalized_ads).apply {
            isVisible = residence != CountryOrRegionOfResidence.California
        }
    }

    override fun onCreate() {
        // Registration follows super.onCreate, so the preferences have been inflated by then.
        super.onCreate()

        (AppServices.get(context).getService("IABTCFv2Client") as IabTcfV2Client).addListener(tcfListener)
    }

    override fun onDestroy() {
        (AppServices.get(context).getService("IABTCFv2Client") as IabTcfV2Client).listeners.remove(tcfListener)
        super.onDestroy()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        // Only these two keys feed into the CCPA string.
        if (preference.key == prefItems.items.ccpaDoNotSell.key.name || preference.key == prefItems.items.countryOrRegionOfResidence.key.name) {
            // The listener runs before the new value is stored, so the key being changed takes
            // newValue and the other input is read from the stored preferences.
            val optOutEnabled = if (preference.key == prefItems.items.ccpaDoNotSell.key.name) newValue as Boolean else prefItems.getBoolean(prefItems.items.ccpaDoNotSell)
            // newValue must be the name of a CountryOrRegionOfResidence constant, since valueOf is
            // applied to it.
            val countryOrRegionOfResidence = if (preference.key == prefItems.items.countryOrRegionOfResidence.key.name) CountryOrRegionOfResidence.valueOf(newValue as String) else prefItems.getCountryOrRegionOfResidence()

            // Example: changing residence to California while do-not-sell is stored as true yields
            // CCPA_USString_OPT_OUT. Any non-California residence yields NOT_APPLICABLE, whatever
            // the switch says.
            val ccpaConsent = if (countryOrRegionOfResidence == CountryOrRegionOfResidence.California) {
                if (optOutEnabled) {
                    CCPA_USString_OPT_OUT
                } else {
                    CCPA_USString_DO_NOT_OPT_OUT
                }
            } else {
                CcpaUsString.NOT_APPLICABLE
            }

            (AppServices.get(context).getService("IABSPrivacyClient") as IabUspClient).preferences.edit().apply {
                // The string is written under the IABUSPrivacy_String key of the US Privacy
                // client's preferences, and apply() saves it asynchronously.
                putString("IABUSPrivacy_String", ccpaConsent.toString())
                apply()
            }
        }

        if (preference.key == prefItems.items.countryOrRegionOfResidence.key.name) {
            // Uses newValue because the stored residence still holds the old value at this point.
            updateResidenceRelatedPreferencesVisibility(CountryOrRegionOfResidence.valueOf(newValue as String))
        }

        // Always accepting means the value is persisted and the base listener queues a refresh for
        // this key.
        return true
    }

    override fun onResume() {
        super.onResume()

        // Installed on each resume, replacing the previous handler; returning true marks the click
        // as handled.
        privacyPolicyPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            showPrivacyPolicy()
            true
        }

        privacyConsentSettingsPreference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            openGdprPrivacyConsentSettings()
            true
        }
    }

    override fun onSetupPreferences() {
        super.onSetupPreferences()

        addPreferencesFromResource(R.xml.preferences_misc_privacy)

        watchPreferenceChange(prefItems.items.ccpaDoNotSell)
        watchPreferenceChange(prefItems.items.countryOrRegionOfResidence)

        // install summary providers
        requirePreference(prefItems.items.countryOrRegionOfResidence).apply {
            // The summary reads the stored residence each time it is requested.
            summaryProvider = Preference.SummaryProvider<Preference> {
                val resources = this@PrivacyPreferencesLogic.resources

                val residence = prefItems.getCountryOrRegionOfResidence().let {
                    if (it == CountryOrRegionOfResidence.NotEEAnorUK) {
                        // 'NotEEAnorUK' (non GDPR) region is shown the same as the 'Unknown' region
                        CountryOrRegionOfResidence.Unknown
                    } else {
                        it
                    }
                }

                // Finds the display entry for the residence name by pairing the entry-values array
                // with the entries array, then casts it to String.
                ResourceArrayMapper.map(
                    resources,

                    R.array.strarray_pref_entryvalues_privacy_country_region_of_residence,
                    R.array.strarray_pref_entries_privacy_country_region_of_residence)
                    .get(residence.name) as String
            }
        }

        requirePreference(prefItems.items.countryOrRegionOfResidence).apply {
            this as ListPreference

            // When the stored residence is NotEEAnorUK, the slot holding Unknown is given the
            // value NotEEAnorUK. That row, still labelled as Unknown, then matches the stored
            // value, and selecting it keeps NotEEAnorUK. Example: [..., Unknown, ...] becomes
            // [..., NotEEAnorUK, ...]; for any other stored value the values are kept as read.
            entryValues = this@PrivacyPreferencesLogic.resources
                .getStringArray(R.array.strarray_pref_entryvalues_privacy_country_region_of_residence)
                .map { value ->
                        if (value == CountryOrRegionOfResidence.Unknown.toString()) {
                            when (prefItems.getCountryOrRegionOfResidence()) {
                                CountryOrRegionOfResidence.NotEEAnorUK -> {
                                    CountryOrRegionOfResidence.NotEEAnorUK.toString()
                                }

                                else -> {
                                    CountryOrRegionOfResidence.Unknown.toString()
                                }
                            }
                        } else
                            value
                    }
                .toTypedArray<CharSequence>()
        }

        // The summary text follows the stored opt-out flag: the on text when true, the off text
        // when false.
        requirePreference(prefItems.items.optOutAnalytics).apply {
            summaryProvider = Preference.SummaryProvider<Preference> { preference ->
                val textResId = if (prefItems.getBoolean(prefItems.items.optOutAnalytics))
                    R.string.pref_summary_on_privacy_general_consent_opt_out_analytics
                else
                    R.string.pref_summary_off_privacy_general_consent_opt_out_analytics
                preference.context.getString(textResId)
            }
        }

        // The personalized-ads opt-out uses the same on/off summary scheme.
        requirePreference(prefItems.items.optOutPersonalizedAds).apply {
            summaryProvider = Preference.SummaryProvider<Preference> { preference ->
                val textResId = if (prefItems.getBoolean(prefItems.items.optOutPersonalizedAds))
                    R.string.pref_summary_on_privacy_general_consent_opt_out_personalized_ads
                else
                    R.string.pref_summary_off_privacy_general_consent_opt_out_personalized_ads
                preference.context.getString(textResId)
            }
        }

        // Applies visibility for the stored residence on every build, including rebuilds after a
        // reset, since the change listener only handles later edits.
        updateResidenceRelatedPreferencesVisibility(prefItems.getCountryOrRegionOfResidence())
    }

    private fun openGdprPrivacyConsentSettings() {
        // showGdprConsentSettings runs inside a coroutine started with launch, so it may suspend.
        com.bumptech.glide.e_2.L(this).launch {
            showGdprConsentSettings()
        }
    }

    /**
     * These custom getters look the preference up on every access, so they resolve to the current
     * objects after the screen is rebuilt.
     */
    private val privacyPolicyPreference get() = requirePreference(R.string.pref_key_open_privacy_policy)
    private val privacyConsentSettingsPreference get() = requirePreference(R.string.pref_key_privacy_consent_settings)

    /**
     * Public accessor resolved on each call, like the private getters above.
     */
    fun getPrivacyConsentStatusViewerPreferenceForApp() = requirePreference(R.string.pref_key_privacy_consent_status_for_app)

    fun getPrivacyConsentStatusViewerPreferenceForAds() = requirePreference(R.string.pref_key_privacy_consent_status_for_ads)

}
