/*
 * Shows the open-source libraries screen as Compose content. On creation it passes the window to
 * d_2.P with false, then sets an OssLibrariesScreenContent lambda built from this activity as its
 * UI.
 */
package com.h6ah4i.android.music_visualizer.about;

import android.os.Bundle;
import android.view.Window;

import androidx.activity.ComponentActivity;

import com.bumptech.glide.d_2;

import composables.ComposableLambdas;

import screens.OssLibrariesScreenContent;

import ui.ComposeContent;

public final class MusicVisualizerOssLibrariesInfoActivity extends ComponentActivity {
  public MusicVisualizerOssLibrariesInfoActivity() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Window window = getWindow();
    d_2.P(window, false);

    MusicVisualizerOssLibrariesInfoActivity activity = this;
    int i = 1;
    ComposeContent.setContent(activity, ComposableLambdas.create(new OssLibrariesScreenContent(activity, i), true, -684739175));
  }

}
