/*
 * Runs the import/export screen. The constructor builds import and export wizard contracts from
 * the store injector. Setup inflates preferences_import_export, registers both contracts with the
 * fragment to obtain launchers, and stores launchImportWizard and launchExportWizard in L on the
 * import and export entries. Order matters: the launchers exist only once onSetupPreferences has
 * run, and the launch methods read them. Items come from PrefItemsFactory with the number 7.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import aj.a_2;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Keep;
import androidx.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import screenprefs.ImportExportPrefItems;

import wizard.ExportWizardContract;
import wizard.ImportWizardContract;

import wl.e_2;
import wl.j_2;
import wl.x_2;

import prefsfactory.PrefItemsFactory;

@Keep
public final class ImportExportPreferencesLogic extends PreferencesLogicBase<ImportExportPrefItems> {
    private final e_2 prefItemsLazy;
    private final ImportWizardContract importWizardContract;
    private final ExportWizardContract exportWizardContract;
    /**
     * Null until onSetupPreferences registers the contracts; both launch methods check their
     * launcher field before use.
     */
    private ActivityResultLauncher importWizardLauncher;
    private ActivityResultLauncher exportWizardLauncher;

    @Keep
    public ImportExportPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector);
        prefItemsLazy = new j_2(new PrefItemsFactory(this, preferencesStoreInjector, 7));
        importWizardContract = new ImportWizardContract(preferencesStoreInjector);
        exportWizardContract = new ExportWizardContract(preferencesStoreInjector);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preferences_import_export);
        // androidx only accepts registerForActivityResult early in a fragment's lifecycle, so
        // onSetupPreferences has to run then. Otherwise neither launcher is created.
        importWizardLauncher = getFragment().registerForActivityResult(importWizardContract, ImportExportPreferencesLogic::handleImportResult);
        exportWizardLauncher = getFragment().registerForActivityResult(exportWizardContract, ImportExportPreferencesLogic::handleExportResult);
        // Both entries are looked up by key string resource rather than through getPrefItems();
        // the bound methods receive the clicked Preference but ignore it.
        requirePreference(R.string.pref_key_import_settings).L = this::launchImportWizard;
        requirePreference(R.string.pref_key_export_settings).L = this::launchExportWizard;
    }

    @Override
    public ImportExportPrefItems getPrefItems() {
        return (ImportExportPrefItems) prefItemsLazy.getValue();
    }

    private final boolean launchImportWizard(Preference nativePreference) {
        ActivityResultLauncher activityResultLauncher = importWizardLauncher;
        if (activityResultLauncher != null) {
            // Launched with x_2.a as input; true is returned right after the launch.
            activityResultLauncher.launch(x_2.a);
            return true;
        }
        // fails when the launcher has not been registered yet
        a_2.y0("importWizardLauncher");
        // If y0 returns normally, throw null still ends the call with a NullPointerException, so
        // this method can never return false.
        throw null;
    }

    /**
     * Mirrors launchImportWizard: it returns true after launching the export wizard, or ends with
     * an exception while the launcher is still unset.
     */
    private final boolean launchExportWizard(Preference nativePreference) {
        ActivityResultLauncher activityResultLauncher = exportWizardLauncher;
        if (activityResultLauncher != null) {
            activityResultLauncher.launch(x_2.a);
            return true;
        }
        // fails when the launcher has not been registered yet
        a_2.y0("exportWizardLauncher");
        throw null;
    }

    // the wizard result is not used
    private static void handleImportResult(Boolean result) {
    }

    // the wizard result is not used
    private static void handleExportResult(Boolean result) {
    }
}
