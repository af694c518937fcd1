/*
 * Holds integer ids of animation resources, paired as appear and disappear animations for gesture
 * info, the media control bar and media info.
 */
package com.h6ah4i.android.music_visualizer2;

public final class AnimationResources {
    public static final int gesture_info_appear = 0x7f040000;
    public static final int gesture_info_disappear = 0x7f040001;
    public static final int media_control_bar_appear = 0x7f040002;
    public static final int media_control_bar_disappear = 0x7f040003;
    public static final int media_info_appear = 0x7f040004;
    public static final int media_info_disappear = 0x7f040005;
}
