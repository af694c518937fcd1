/*
 * Maps a tag string to a callback object that each dialog casts to its own interface.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

public interface DialogFragmentLocator {
    Object findFragment(String tag);
}
