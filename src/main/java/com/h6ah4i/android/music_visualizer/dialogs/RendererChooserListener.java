package com.h6ah4i.android.music_visualizer.dialogs;

import com.h6ah4i.android.music_visualizer.renderer.RendererType;

/**
 * Selected fires on a tap; default fires on a long press.
 */
public interface RendererChooserListener {
    void onRendererSelected(RendererType type);

    void onRendererDefault(RendererType type);
}
