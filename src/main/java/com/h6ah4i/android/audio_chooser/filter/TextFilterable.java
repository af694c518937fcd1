/*
 * Describes content that can be narrowed by setting or clearing filter text.
 */
package com.h6ah4i.android.audio_chooser.filter;

public interface TextFilterable {
    boolean isFilterable();
    void setFilterText(CharSequence constraint);
    void clearFilterText();
}
