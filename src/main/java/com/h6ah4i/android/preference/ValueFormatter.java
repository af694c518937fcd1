/*
 * Declares a single-method interface that turns an int value into a String.
 */
package com.h6ah4i.android.preference;

public interface ValueFormatter {
    public String formatValue(int i);
}
