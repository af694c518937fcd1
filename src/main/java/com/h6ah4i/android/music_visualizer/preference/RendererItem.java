/*
 * Pairs the title shown in the renderer list with the renderer name string that the selection
 * handlers act on.
 */
package com.h6ah4i.android.music_visualizer.preference;

final class RendererItem {
    public String title;
    public String rendererName;

    public RendererItem(String title, String rendererName) {
        this.title = title;
        this.rendererName = rendererName;
    }
}
