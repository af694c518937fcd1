package com.h6ah4i.android.music_visualizer.renderer;

/**
 * Drawing settings the renderers share.
 */
final class Renderers {
    static final Settings settings = new Settings();

    static final class Settings {
        /** Extra line width, added to 1 and multiplied by a renderer's stroke width. */
        final Setting lineScale = new Setting();
    }

    static final class Setting {
        float value;
    }
}
