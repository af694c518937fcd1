/*
 * Holds two TextBuilder buffers created with the same initial capacity and alternates between
 * them: advance moves the index to the other buffer and returns this, and current returns the
 * buffer now selected.
 */
package com.h6ah4i.android.utils;

import com.h6ah4i.android.text.TextBuilder;

final public class DoubleBuffer {
    private final TextBuilder[] buffers = new TextBuilder[2];

    private int currentIndex = 0;

    private DoubleBuffer(int initialCapacity) {

        for (int i = 0; i < buffers.length; i++) {
            buffers[i] = new TextBuilder(initialCapacity);
        }
    }

    // @formatter:off
    private DoubleBuffer advance() {
        currentIndex++;
        // With two buffers, the index goes 0, 1, 0, 1 and so on.
        if (currentIndex >= buffers.length)
            currentIndex = 0;
        return this;
    }

    private TextBuilder current() {
        return buffers[currentIndex];
    }

    // @formatter:on
}
