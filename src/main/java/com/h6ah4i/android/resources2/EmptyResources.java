/*
 * Declares an empty final class with no fields or methods.
 */
package com.h6ah4i.android.resources2;

public final class EmptyResources {
}
