/*
 * Lets a component report through isReady whether it can be used yet.
 */
package com.h6ah4i.android.audio_chooser.contents;

public interface Selectable {
    boolean isReady();
}
