/*
 * Declares an empty package-private final class with no members.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

final class PlayingQueueHelper {
}
