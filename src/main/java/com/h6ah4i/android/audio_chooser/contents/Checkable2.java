/*
 * Lets an item report whether it is currently in the checked state.
 */
package com.h6ah4i.android.audio_chooser.contents;

public interface Checkable2 {
    boolean isChecked();
}
