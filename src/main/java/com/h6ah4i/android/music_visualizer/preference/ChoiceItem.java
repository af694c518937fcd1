/*
 * A plain holder for the text that one choice row shows.
 */
package com.h6ah4i.android.music_visualizer.preference;

final class ChoiceItem {
    public String label;

    public ChoiceItem(String label) {
        this.label = label;
    }
}
