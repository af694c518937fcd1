/*
 * Pairs a numeric id with a text label and acts as that label wherever a CharSequence is expected,
 * so a list can show the text while a click handler reads the id.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

final class IdLabel implements CharSequence {
    private final long itemId;
    private final String label;

    public IdLabel(long id, String label) {
        this.itemId = id;
        this.label = label;
    }

    public final long getItemId() {
        return itemId;
    }

    @Override
    public final char charAt(int index) {
        return label.charAt(index);
    }

    @Override
    public final int length() {
        return label.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return label.subSequence(start, end);
    }

    @Override
    public final String toString() {
        return label.toString();
    }
}
