/*
 * Package-private constant defaults for the audio effect code: the first five boolean flags are
 * false, DEFAULT_ENABLED is true, DEFAULT_MODE is 0, DEFAULT_LEVEL is 0.0F, and every string
 * default is null.
 */
package com.h6ah4i.android.music_visualizer.audioeffect;

final class AudioEffectDefaults {
    static final boolean DEBUG_LOGGING = false;
    static final boolean ENABLE_TRACE = false;
    static final boolean STRICT_MODE = false;
    static final boolean SKIP_CACHE = false;
    static final boolean FORCE_RESET = false;
    static final int DEFAULT_MODE = 0;
    static final float DEFAULT_LEVEL = 0.0F;
    static final boolean DEFAULT_ENABLED = true;
    static final String DEFAULT_TAG = null;
    static final String DEFAULT_NAME = null;
    static final String DEFAULT_LABEL = null;
    static final String DEFAULT_DESCRIPTION = null;
    static final String DEFAULT_SUMMARY = null;
    static final String DEFAULT_HINT = null;
}
