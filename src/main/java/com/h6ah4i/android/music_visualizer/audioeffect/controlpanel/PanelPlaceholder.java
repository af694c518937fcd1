package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel;

/**
 * Holds no state and no behavior.
 */
final class PanelPlaceholder {}
