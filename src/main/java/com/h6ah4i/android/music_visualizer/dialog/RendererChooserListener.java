/*
 * Receives the renderer chosen in the chooser dialog; a true long-click result makes the dialog
 * dismiss itself.
 */
package com.h6ah4i.android.music_visualizer.dialog;

import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

public interface RendererChooserListener {
    boolean onRendererLongClicked(VisualizerType visualizerType);

    boolean onRendererSelected(VisualizerType visualizerType);
}
