/*
 * Declares an empty final class with no fields or methods of its own.
 */
package com.h6ah4i.android.compat3;

public final class CompatPlaceholder {
}
