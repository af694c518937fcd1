/*
 * Contract for staged mode selection: setMode requests a mode, update may re-pick it, and commit
 * applies it.
 */
package com.h6ah4i.android.audiovisualizer.randomizer;

public interface Randomizer {
    void update();

    void setMode(String mode, boolean forced);

    void commit();

    void reset();

    boolean isChanged();

    boolean isForced();

    boolean isDirty();

    String getRequested();

    String getCurrent();

    String getApplied();
}
