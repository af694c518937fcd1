/*
 * Hosts the About screen as Compose content. On creation it passes the window to d_2.P with false,
 * then sets an AboutScreenContent lambda built from this activity as the UI. Both activity-result
 * launchers are registered as field initializers, so registration happens during construction,
 * before the activity starts, as the result API requires.
 */
package com.h6ah4i.android.music_visualizer.about;

import android.os.Bundle;
import android.view.Window;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;

import callbacks.ResultCallback;

import com.bumptech.glide.d_2;

import composables.ComposableLambdas;

import contracts.ResultContract;

import screens.AboutScreenContent;

import ui.ComposeContent;

public final class MusicVisualizerAboutActivity extends ComponentActivity {
  public MusicVisualizerAboutActivity() {}

  public final ActivityResultLauncher firstLauncher = registerForActivityResult(new ResultContract(), new ResultCallback(27));

  public final ActivityResultLauncher secondLauncher = registerForActivityResult(new ResultContract(), new ResultCallback(28));

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    d_2.P(window, false);

    MusicVisualizerAboutActivity activity = this;
    int i = 1;
    ComposeContent.setContent(activity, ComposableLambdas.create(new AboutScreenContent(activity, i), true, -1077775223));
  }

  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
  }

}
