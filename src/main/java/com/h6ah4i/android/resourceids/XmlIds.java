/*
 * Holds two int constants with consecutive values, which javac copies into readers.
 */
package com.h6ah4i.android.resourceids;

public final class XmlIds {
    public static final int widget_provider_4x1 = 2131034150;
    public static final int widget_provider_resizable = 2131034151;
}
