package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.utils.FrameRateCounter;

/**
 * State the renderers share: the frame rate they are drawn at and the common drawing settings.
 */
final class Renderers {
    static final FrameRateCounter frameRateMeter = new FrameRateCounter((byte) 0);
    static final Settings settings = new Settings();

    static final class Settings {
        /** Extra line width, added to 1 and multiplied by a renderer's stroke width. */
        final Setting lineScale = new Setting();
    }

    static final class Setting {
        float value;
    }
}
