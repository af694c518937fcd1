/*
 * Callback pair telling observers that data changed or became invalid.
 */
package com.h6ah4i.android.audio_chooser.data;

/**
 * Change listener interface
 */
public interface DataChangeListener {
    void onChanged();

    void onInvalidated();
}
