/*
 * Lets a component hand its ChooserDependencies to the code that needs them.
 */
package com.h6ah4i.android.audio_chooser.contents;

public interface HasChooserDependencies {
    ChooserDependencies getChooserDependencies();
}
