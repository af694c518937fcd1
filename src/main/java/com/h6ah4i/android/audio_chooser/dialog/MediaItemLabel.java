/*
 * Pairs a row id with a display title and exposes the title as a CharSequence. A label can
 * therefore be shown as list text while a click handler reads id from the same object. Every
 * CharSequence method delegates to the title string.
 */
package com.h6ah4i.android.audio_chooser.dialog;

/* package */final class MediaItemLabel implements CharSequence {

    final long id;
    private final String title;

    public MediaItemLabel(final long id, final String title) {
        this.id = id;
        this.title = title;
    }

    @SuppressWarnings("unused")
    private long getId() {
        return id;
    }

    @Override
    public char charAt(final int index) {
        return title.charAt(index);
    }

    @Override
    public int length() {
        return title.length();
    }

    @Override
    public CharSequence subSequence(final int start, final int end) {
        return title.subSequence(start, end);
    }

    @Override
    public String toString() {
        return title.toString();
    }
}
