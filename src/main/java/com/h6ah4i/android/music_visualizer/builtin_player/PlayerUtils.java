package com.h6ah4i.android.music_visualizer.builtin_player;

final class PlayerUtils {
}
