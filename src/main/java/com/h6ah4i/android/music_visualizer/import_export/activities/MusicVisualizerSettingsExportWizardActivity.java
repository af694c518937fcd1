/*
 * Hosts the settings export wizard as Compose content, driven by a SettingsExportViewModel that is
 * created lazily. Construction registers the activity-result launcher and builds the back
 * callback; onCreate reads the app mode from the intent, registers the back callback, routes
 * view-model events to ExportEventHandler, and then sets the composable content.
 */
package com.h6ah4i.android.music_visualizer.import_export.activities;

import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.lifecycle.ViewModelLazy;

import app.AppMode;

import appcompat.BaseActivity;

import callbacks.ResultCallback;

import com.bumptech.glide.d_2;

import composables.LambdaFactory;

import content.ContentSetter;

import contracts.CropContract;

import observers.ObserverAdapter;

import producers.ExtrasProducer;
import producers.ViewModelProducer;

import reflection.ClassReferences;

import wizard.ExportContent;
import wizard.ExportEventHandler;
import wizard.SettingsExportViewModel;
import wizard.WizardBackCallback;

public final class MusicVisualizerSettingsExportWizardActivity extends BaseActivity {

    public static final int REQUEST_NONE;

    public final WizardBackCallback backPressedCallback;

    public final ViewModelLazy viewModelLazy;
    public AppMode appMode;
    public final ActivityResultLauncher importLauncher;

    static {
        REQUEST_NONE = 0;
    }

    public MusicVisualizerSettingsExportWizardActivity() {
        ViewModelProducer ownerProducer = new ViewModelProducer(this, 4);
        // The view model is only created on the first getViewModel call, since the activity has no
        // view-model store or extras while it is being constructed.
        this.viewModelLazy = new ViewModelLazy(ClassReferences.get(SettingsExportViewModel.class), new ViewModelProducer(this, 5), ownerProducer, new ExtrasProducer(this, 2));
        // Result launchers must be registered before the activity is started, which registering in
        // the constructor satisfies.
        this.importLauncher = registerForActivityResult(new CropContract(0), new ResultCallback(this, 12));
        this.backPressedCallback = new WizardBackCallback(0);
    }

    public final SettingsExportViewModel getViewModel() {
        return (SettingsExportViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        AppMode mode = null;
        if (extras != null) {
            mode = (AppMode) com.bumptech.glide.f_2.d0(extras, "app_mode");
        }
        // Missing extras or a null value for app_mode both fall back to AppMode.MainApp.
        this.appMode = mode != null ? mode : AppMode.MainApp;

        d_2.P(getWindow(), false);

        // Events
        getOnBackPressedDispatcher().b(this.backPressedCallback);
        getViewModel().events.observe(this, new ObserverAdapter(26, new ExportEventHandler(this, 0)));

        // Startup
        ContentSetter.setContent(this, LambdaFactory.composableLambda(new ExportContent(this, 1), true, -945155093));
    }
}
