/*
 * Hosts the settings import wizard as Compose content, backed by a lazily created
 * SettingsImportViewModel. The constructor registers a result launcher built on OpenFileContract
 * and creates the back callback; onCreate then resolves the app mode from the intent extras,
 * registers that callback, forwards view-model events to ImportEventHandler and finally sets the
 * composable content.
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

import contracts.OpenFileContract;

import observers.ObserverAdapter;

import producers.ExtrasProducer;
import producers.ViewModelProducer;

import reflection.ClassReferences;

import screens.ImportContent;

import wizard.ImportEventHandler;
import wizard.SettingsImportViewModel;
import wizard.WizardBackCallback;

public final class MusicVisualizerSettingsImportWizardActivity extends BaseActivity {

    public static final int REQUEST_NONE;

    public final WizardBackCallback backPressedCallback;

    public final ViewModelLazy viewModelLazy;
    public AppMode appMode;
    public final ActivityResultLauncher importLauncher;

    static {
        REQUEST_NONE = 0;
    }

    public MusicVisualizerSettingsImportWizardActivity() {
        ViewModelProducer ownerProducer = new ViewModelProducer(this, 6);
        // Nothing is built here; the view model is created on the first getViewModel call, which
        // comes after super.onCreate has run.
        this.viewModelLazy = new ViewModelLazy(ClassReferences.get(SettingsImportViewModel.class), new ViewModelProducer(this, 7), ownerProducer, new ExtrasProducer(this, 3));
        // Registering in the constructor meets the rule that result launchers are registered
        // before the activity reaches the started state.
        this.importLauncher = registerForActivityResult(new OpenFileContract(1), new ResultCallback(this, 13));
        this.backPressedCallback = new WizardBackCallback(1);
    }


    public final SettingsImportViewModel getViewModel() {
        return (SettingsImportViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        AppMode mode = null;
        if (extras != null) {
            mode = (AppMode) com.bumptech.glide.f_2.d0(extras, "app_mode");
        }
        // With no extras, or no usable app_mode value, the mode defaults to AppMode.MainApp.
        this.appMode = mode != null ? mode : AppMode.MainApp;

        d_2.P(getWindow(), false);

        // Events
        getOnBackPressedDispatcher().b(this.backPressedCallback);
        getViewModel().events.observe(this, new ObserverAdapter(27, new ImportEventHandler(this, 0)));

        // Startup
        ContentSetter.setContent(this, LambdaFactory.composableLambda(new ImportContent(this, 6), true, 671109769));
    }

}
