/*
 * Names two fixed int identifiers, consecutive in value, as compile-time constants.
 */
package com.h6ah4i.android.resources;

public final class XmlIds
{
    public static final int widget_provider_4x1 = 2131034150;
    public static final int widget_provider_resizable = 2131034151;
}
